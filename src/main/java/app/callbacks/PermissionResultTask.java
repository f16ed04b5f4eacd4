/*
 * Replays a permission result that arrived while BaseActivity was paused, using the same rules as
 * its non-paused branch. Only request code 16 with at least one result is handled: a first result
 * of 0 (granted) posts Dispatcher 21 with the pending ChoiceHolder, and anything else posts
 * ActionTask 18. Other codes and empty results are ignored.
 */
package app.callbacks;

import app.dialog.ChoiceHolder;
import app.dispatch2.ActionTask;
import app.loader.AppUtils;
import versioning.Dispatcher;

public final class PermissionResultTask implements Runnable {
    public final BaseActivity activity;
    public final int requestCode;
    /**
     * The array the system passed in is kept as given until onResume runs this task.
     */
    public final int[] grantResults;

    public PermissionResultTask(BaseActivity activity, int requestCode, int[] grantResults) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
        this.grantResults = grantResults;

    }

    @Override
    public final void run() {
        BaseActivity target = this.activity;
        target.getClass();
        int code = this.requestCode;
        if (code == 16) {
            int[] results = this.grantResults;
            if (results.length > 0) {
                ChoiceHolder holder;
                if (results[0] == 0) {
                    holder = target.pendingPermission;
                    // getClass throws NullPointerException here if the activity has no pending
                    // permission request.
                    holder.getClass();
                    Dispatcher dispatcher = new Dispatcher(21, holder);
                    AppUtils.runOnUi(target, dispatcher);
                } else {
                    holder = target.pendingPermission;
                    holder.getClass();
                    ActionTask task = new ActionTask(18, holder);
                    AppUtils.runOnUi(target, task);
                }
            }
        }

    }
}
