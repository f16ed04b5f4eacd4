/*
 * Handles two UI steps for a WebAppClient. Id 0 shows a fixed connection-failure dialog, or stores
 * a DispatchTask as the pending task while the activity is paused. Any other id hides the progress
 * indicator.
 */
package app.actions;

import app.callbacks.BaseActivity;
import app.dialog.ConfirmDialogFragment;
import app.dispatch.DispatchTask;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.AnimationController;

public final class ErrorDialogAction implements Action {
    public final int id;
    public final WebAppClient owner;

    public ErrorDialogAction(WebAppClient client, int i) {
        this.id = i;
        this.owner = client;
    }


    @Override
    public final void execute() {
        switch (id) {
            case 0:
                BaseActivity activity = owner.activity;
                if(activity.paused){
                    activity.pendingTask = new DispatchTask(15,this);
                } else {
                    this.owner.dialog = new ConfirmDialogFragment(1,
                            "サーバーへの接続に失敗しました<br>アプリの再起動を行って下さい",
                            new ActionCallback(15, this)
                    );
                    // Replaces the default label of the dialog's primary button with a string
                    // resource.
                    this.owner.dialog.primaryButtonText = this.owner.activity.getString(2131820583);
                    this.owner.dialog.show(this.owner.activity.getSupportFragmentManager(), "dialog");
                }
                return;
            default:
                AnimationController loader = this.owner.permissionHelper;
                if (loader != null) {
                    loader.hide();
                    // rotateImage runs only when retryCount has changed since the last run;
                    // pendingCount records the new value so a repeat call skips it.
                    if (this.owner.pendingCount != this.owner.retryCount) {
                        this.owner.pendingCount = this.owner.retryCount;
                        this.owner.permissionHelper.rotateImage();
                    }
                }
        }
    }
}
