package app.actions;

import com.Jalletia.application.MainApplication;

import app.support.BinaryBitmapWrapper;

/**
 * Clears pageLoaded on the application of the download task's owner. Both kinds do the same,
 * and the owner's activity must be non-null.
 */
public final class StartupFlagResetRetryTask implements Runnable {
    public final BinaryBitmapWrapper holder;
    public final int kind;

    public StartupFlagResetRetryTask(BinaryBitmapWrapper reference, int kind) {
        this.kind = kind;
        this.holder = reference;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            WebAppClient client = ((DownloadTask)this.holder.task).owner;
            MainApplication application = (MainApplication)client.activity.getApplication();
            // A null application leaves the flag untouched.
            if (application != null) application.pageLoaded = false;
        return;

        default:
            WebAppClient otherClient = ((DownloadTask)this.holder.task).owner;
            MainApplication application1 = (MainApplication)otherClient.activity.getApplication();
            if (application1 != null) application1.pageLoaded = false;
        return;
        }
    }
}
