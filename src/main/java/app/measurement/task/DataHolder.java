package app.measurement.task;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.callbacks.ChunkWriteTask;
import app.loader.AnimationController;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.GalleryActivity;

import common.ViewBindings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Kind 13 (BrowseActivity, MainApplication) sets up and shows the browse screen's loading
 * animation; kind 15 (GalleryActivity, byte[]) hands the picked image to the upload on the UI
 * thread. listener, holder and dispatcher are read only by library code.
 */
public final class DataHolder implements Runnable {
    public final int kind;
    public final Object target;
    public final Object bytes;
    public Object listener;
    public Object holder;
    public Object dispatcher;

    public DataHolder(Object target, Object bytes, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                BrowseActivity activity = (BrowseActivity) this.target;
                ViewBindings viewBindings = activity.binding.content;
                activity.presenter = new AnimationController((MainApplication) this.bytes, activity, (RelativeLayout) viewBindings.thirdLayout, (RelativeLayout) viewBindings.fourthLayout, (RelativeLayout) viewBindings.firstLayout, (RelativeLayout) viewBindings.secondLayout);
                activity.presenter.rotateImage();
                activity.presenter.show();
                // The status bar stays hidden until the first page finishes (BrowseUiTask kind 1).
                if (Build.VERSION.SDK_INT >= 30) {
                    activity.binding.root.getWindowInsetsController().hide(WindowInsets.Type.statusBars());
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                return;
            }
            default: {
                GalleryActivity activity = (GalleryActivity) this.target;
                byte[] data = (byte[]) this.bytes;
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                activity.runOnUiThread(new ChunkWriteTask(this, 0, data.length, name));
                return;
            }
        }
    }
}
