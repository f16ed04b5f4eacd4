/*
 * Follows holder.owner, cast to WebAppClient, through its activity to the MainApplication, where
 * the flag is written. The int passed to onResult is ignored, and a null application skips the
 * write.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import app.dialog.DialogResultListener;

/**
 * Dialog callback that clears pageLoaded whatever value it receives. Both kinds behave the
 * same, and the owner's activity must be non-null.
 */
public final class FlagResetCallback implements DialogResultListener {
    public final DownloadTask holder;
    public final int kind;

    public FlagResetCallback(DownloadTask holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onResult(int value) {
        switch (kind) {
        case 0:
            // A holder whose owner has a null activity throws NullPointerException here.
            WebAppClient client = (WebAppClient) this.holder.owner;

            MainApplication application = (MainApplication)client.activity.getApplication();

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
