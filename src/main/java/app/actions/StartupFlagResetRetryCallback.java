/*
 * Follows holder.task, cast to DownloadTask, to its owning WebAppClient and through that client's
 * activity to the MainApplication, where the flag is cleared. The value passed to onResult is
 * never read.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import app.dialog.DialogResultListener;
import app.support.BinaryBitmapWrapper;

/**
 * Dialog callback that clears pageLoaded whatever value it receives. Both kinds behave the
 * same, and the owner's activity must be non-null.
 */
public final class StartupFlagResetRetryCallback implements DialogResultListener {
    public final BinaryBitmapWrapper holder;
    public final int kind;

    public StartupFlagResetRetryCallback(BinaryBitmapWrapper reference, int state) {
        this.kind = state;
        this.holder = reference;
    }

    @Override
    public final void onResult(int value) {
        // Any nonzero kind takes the else branch, which does the same work.
        if (this.kind == 0) {
            WebAppClient client = ((DownloadTask)this.holder.task).owner;
            MainApplication application = (MainApplication)client.activity.getApplication();
            // A null application leaves the flag untouched; a task that is not a DownloadTask
            // throws ClassCastException earlier.
            if (application != null) {
                application.pageLoaded = false;
            }
        } else {
            WebAppClient otherClient = ((DownloadTask)this.holder.task).owner;
            MainApplication application1 = (MainApplication)otherClient.activity.getApplication();
            if (application1 != null) {
                application1.pageLoaded = false;
            }
        }
    }
}
