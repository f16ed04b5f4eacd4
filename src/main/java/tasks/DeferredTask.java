/*
 * A Runnable that, when run, hands one of two code-21 tasks to the UI thread of the host activity,
 * choosing between them by failed.
 */
package tasks;

import app.dispatch2.ActionDispatcher;
import app.dispatch2.DispatchTask;
import app.loader.AppUtils;
import app.loader.LoadScheduler;

/**
 * Kind 1: a LoadScheduler's result, held back until the minimum loading time has passed. failed
 * picks the failure or the success path, as LoadScheduler.scheduleLoad does without a delay.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean failed;

    public DeferredTask(int kind, Object target, boolean failed) {
        this.kind = kind;
        this.target = target;
        this.failed = failed;
    }

    @Override
    public final void run() {
        // target must be a LoadScheduler, or this cast throws ClassCastException; kind is never
        // read.
        LoadScheduler loadScheduler = (LoadScheduler) target;
        // Both branches use code 21 but different classes: DispatchTask on failure and
        // ActionDispatcher on success.
        if (failed) {
            AppUtils.runOnUi(loadScheduler.hostActivity, new DispatchTask(21, loadScheduler));
        } else {
            AppUtils.runOnUi(loadScheduler.hostActivity, new ActionDispatcher(21, loadScheduler));
        }
    }
}
