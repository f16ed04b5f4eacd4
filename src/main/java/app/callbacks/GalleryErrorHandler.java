package app.callbacks;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.dispatch.DispatchTask;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.AppUtils;
import com.Jalletia.view.GalleryActivity;

/**
 * Shows the gallery screen's error dialogs in two steps and offers a retry. execute shows the
 * first dialog, with its message from a string resource, and onConfirm shows a red message asking
 * the user to check the app's permission settings. While the activity is paused, each of these
 * instead stores a DispatchTask wrapping this handler as the pending task. onCancel starts an
 * ImagePickerTask of kind 0 on the UI thread. Each dialog shown is also kept in the activity's
 * controller field.
 */
public final class GalleryErrorHandler implements DialogCallback, Action {
    public final GalleryActivity activity;

    public GalleryErrorHandler(GalleryActivity activity) {
        this.activity = activity;

    }

    @Override
    public void execute() {
        GalleryActivity target = this.activity;
        if (target.paused) {
            // Kind 7 for the first dialog and kind 3 in onConfirm keep the two deferred steps
            // apart.
            target.pendingTask = new DispatchTask(7, this);
        } else {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(1, target.self.getString(2131820638),
                    new ActionCallback(6, this));

            target.controller = dialog;
            dialog.show(target.self.getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    public void onConfirm() {
        GalleryActivity target = this.activity;
        if (target.paused) {
            target.pendingTask = new DispatchTask(3, this);
        } else {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment(1, "<font color=\"Red\">" +
                    "エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい",
                    new ActionCallback(2, this));

            target.controller = dialog;
            dialog.show(target.self.getSupportFragmentManager(), "dialog");
        }

    }

    @Override
    public void onCancel() {
        GalleryActivity target = this.activity;
        // Cancelling runs the same ImagePickerTask kind 0 that GalleryResultHandler's default kind
        // runs.
        ImagePickerTask task = new ImagePickerTask(target, 0);
        AppUtils.runOnUi(target.self, task);
    }
}
