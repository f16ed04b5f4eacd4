package app.dispatch2;

import app.callbacks.BaseActivity;
import app.dialog.ConfirmDialogFragment;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.LoadScheduler;
import app.measurement.task.MeasurementTask;

import com.Jalletia.view.GalleryActivity;

/**
 * kind picks the action and fixes the type of target: 21 a LoadScheduler whose page fetch failed,
 * 22 a MeasurementTask whose upload failed. While the screen is paused the dialog is skipped and
 * app.dispatch.DispatchTask does on resume what its button would do.
 */
public final class DispatchTask implements Action {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 21: {
                BaseActivity activity = ((LoadScheduler) target).hostActivity;
                if (activity.paused) {
                    activity.pendingTask = new app.dispatch.DispatchTask(2, this);
                    return;
                }
                new ConfirmDialogFragment(1, "サーバーへの接続に失敗しました<br>通信環境をご確認下さい", new ActionCallback(0, this)).show(activity.getSupportFragmentManager(), "dialog");
                return;
            }
            default: {
                // 22: result 1 retries the upload, any other result closes the screen.
                GalleryActivity activity = ((MeasurementTask) target).owner;
                if (activity.paused) {
                    activity.pendingTask = new app.dispatch.DispatchTask(6, this);
                    return;
                }
                activity.controller = new ConfirmDialogFragment(4, "画像のアップロードに失敗しました<br>通信環境をご確認下さい", new ActionCallback(5, this));
                activity.controller.okButtonText = activity.self.getString(2131820584);
                activity.controller.cancelButtonText = activity.self.getString(2131820581);
                activity.controller.show(activity.self.getSupportFragmentManager(), "dialog");
                return;
            }
        }
    }
}
