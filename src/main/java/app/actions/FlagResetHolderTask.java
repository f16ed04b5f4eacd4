package app.actions;

import com.Jalletia.application.MainApplication;

/**
 * Reads the DownloadTask from the delegate's target and clears pageLoaded on its owner's
 * application. Both kinds do the same, and the owner's activity must be non-null.
 */
public final class FlagResetHolderTask implements Runnable {
    public final ClientDelegate holder;
    public final int kind;

    public FlagResetHolderTask(ClientDelegate reference, int state) {
        this.kind = state;
        this.holder = reference;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            DownloadTask task = (DownloadTask)this.holder.target;
            WebAppClient client = (WebAppClient)task.owner;
            MainApplication application = (MainApplication)client.activity.getApplication();
            // A null application leaves the flag untouched.
            if (application != null) application.pageLoaded = false;
        return;

        default:
            DownloadTask otherTask = (DownloadTask)this.holder.target;
            WebAppClient otherClient = (WebAppClient)otherTask.owner;
            MainApplication application1 = (MainApplication)otherClient.activity.getApplication();
            if (application1 != null) application1.pageLoaded = false;
        return;
        }
    }
}
