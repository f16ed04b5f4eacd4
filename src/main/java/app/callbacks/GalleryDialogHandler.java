/*
 * Handles the gallery's upload-limit dialog flow. execute shows a confirm dialog saying the image
 * exceeds the upload size limit, with button texts taken from string resources. onConfirm shows an
 * error dialog asking the user to check the app's permission settings. onCancel reopens the image
 * picker on the UI thread. While the activity is paused, execute and onConfirm store themselves as
 * activity.pendingTask instead of showing a dialog.
 */
package app.callbacks;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.dispatch.DispatchTask;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.AppUtils;
import com.Jalletia.view.GalleryActivity;

public final class GalleryDialogHandler implements DialogCallback, Action {
    public final GalleryActivity activity;

    public GalleryDialogHandler(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // The dialog is not shown while paused; the single pendingTask field takes this work,
        // replacing any task already stored there.
        if (activity.paused) {
            activity.pendingTask = new DispatchTask(8, this);
        } else {
            activity.controller = new ConfirmDialogFragment(4, "アップロードする画像が<br>容量制限を超えております", new ActionCallback(7, this));
            activity.controller.okButtonText = activity.self.getString(2131820584);
            activity.controller.cancelButtonText = activity.self.getString(2131820581);
            activity.controller.show(activity.self.getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onConfirm() {
        if (activity.paused) {
            activity.pendingTask = new DispatchTask(4, this);
            return;
        }

        activity.controller = new ConfirmDialogFragment(
                1,
                "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい",
                new ActionCallback(3, this)
        );
        activity.controller.show(activity.self.getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onCancel() {
        // ImagePickerTask mode 0 launches the document picker or the camera, depending on
        // activity.requestType.
        AppUtils.runOnUi(activity.self, new ImagePickerTask(activity, 0));
    }
}
