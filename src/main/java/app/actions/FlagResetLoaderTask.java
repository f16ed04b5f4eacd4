/*
 * Follows the dispatcher's target, cast to DownloadTask, to its owning WebAppClient and from that
 * client's activity to the MainApplication, where the flag is cleared. If the application is null,
 * nothing is written.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import versioning.Dispatcher;

/**
 * Reads the DownloadTask from the dispatcher's target and clears pageLoaded on its owner's
 * application. Both kinds do the same.
 */
public final class FlagResetLoaderTask implements Runnable {
    public final Dispatcher holder;
    public final int kind;

    public FlagResetLoaderTask(Dispatcher holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            DownloadTask task = (DownloadTask)this.holder.target;
            WebAppClient client = (WebAppClient) task.owner;

            // client.activity must be non-null, or this call throws NullPointerException.
            MainApplication application = (MainApplication)client.activity.getApplication();

            if (application != null) application.pageLoaded = false;
            return;

        default:
            // A target that is not a DownloadTask throws ClassCastException.
            DownloadTask otherTask = (DownloadTask)this.holder.target;
            WebAppClient otherClient = (WebAppClient) otherTask.owner;
            MainApplication application1 = (MainApplication)otherClient.activity.getApplication();
            if (application1 != null) application1.pageLoaded = false;
            return;
        }
    }
}
