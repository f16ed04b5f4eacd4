package app.actions;

import com.Jalletia.application.MainApplication;

/**
 * Clears pageLoaded on the application of the holder's owner. Both kinds do the same, and the
 * owner's activity must be non-null.
 */
public final class FlagResetTask implements Runnable {
    public final DownloadTask holder;
    public final int kind;

    public FlagResetTask(DownloadTask holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            WebAppClient client = (WebAppClient) this.holder.owner;

            MainApplication application = (MainApplication)client.activity.getApplication();

            // A null application leaves the flag untouched.
            if (application != null) application.pageLoaded = false;
            return;

        default:
            WebAppClient otherClient = (WebAppClient) this.holder.owner;
            MainApplication application1 = (MainApplication)otherClient.activity.getApplication();
            if (application1 != null) application1.pageLoaded = false;
            return;
        }
    }
}
