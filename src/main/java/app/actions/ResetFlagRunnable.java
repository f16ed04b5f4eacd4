/*
 * Clears pageLoaded on the application reached through the DownloadTask held by the ActionHolder.
 * Both ids behave the same way, and a null application is skipped.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import app.dispatch2.ActionHolder;

public final class ResetFlagRunnable implements Runnable {

    public final int id;
    public final ActionHolder holder;

    public ResetFlagRunnable(ActionHolder holder, int i){
        this.id = i;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (id) {
            case 0:
                // holder.target has to be a DownloadTask, or the cast throws ClassCastException.
                MainApplication mainApplication =
                        (MainApplication) ((DownloadTask) holder.target).owner.activity.getApplication();
                if (mainApplication != null) {
                    mainApplication.pageLoaded = false;
                }
                break;
            default:
                MainApplication mainApplication2 =
                        (MainApplication) ((DownloadTask) holder.target).owner.activity.getApplication();
                if (mainApplication2 != null) {
                    mainApplication2.pageLoaded = false;
                }
                break;
        }
    }
}
