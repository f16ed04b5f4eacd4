/*
 * Receives a dialog's result and, depending on its id, either restarts a download or clears the
 * application's pageLoaded flag. Id 0 expects an ActionHolder target and retries with DownloadTask
 * mode 2. Any other id expects a ClientDelegate and retries with mode 3. Both paths reach the
 * WebAppClient through the DownloadTask held by the callback target.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import app.dialog.DialogCallback;
import app.dialog.DialogResultListener;
import app.dispatch2.ActionHolder;
import app.loader.AppUtils;

public final class ChoiceCallback implements DialogResultListener {

    public final int id;
    public final DialogCallback callbackTarget;
    public final String url;

    public ChoiceCallback(DialogCallback actionBuilder, String url, int id) {
        this.id = id;
        this.callbackTarget = actionBuilder;
        this.url = url;
    }

    @Override
    public final void onResult(int result) {
        String url = this.url;
        DialogCallback builder = this.callbackTarget;
        // The id has to match the concrete type of callbackTarget, or the cast throws
        // ClassCastException.
        switch (this.id) {
            case 0 :
                ActionHolder holder = (ActionHolder) builder;
                // A result of 1 posts the download to the UI thread. Any other result only clears
                // pageLoaded, and does nothing at all when the application is null.
                if (result == 1) {
                    WebAppClient owner = ((DownloadTask) holder.target).owner;
                    owner.getClass();
                    DownloadTask task = new DownloadTask(owner, url, 2);
                    AppUtils.runOnUi(owner.activity, task);
                    return;
                }
                MainApplication mainApplication = (MainApplication) ((DownloadTask) holder.target).owner.activity.getApplication();
                if (mainApplication != null) {
                    mainApplication.pageLoaded = false;
                    return;
                }
                return;
            default :
                ClientDelegate delegate = (ClientDelegate) builder;
                if (result == 1) {
                    WebAppClient owner2 = ((DownloadTask) delegate.target).owner;
                    owner2.getClass();
                    DownloadTask task2 = new DownloadTask(owner2, url, 3);
                    AppUtils.runOnUi(owner2.activity, task2);
                    return;
                }
                MainApplication mainApplication2 = (MainApplication) ((DownloadTask) delegate.target).owner.activity.getApplication();
                if (mainApplication2 != null) {
                    mainApplication2.pageLoaded = false;
                    return;
                }
                return;
        }
    }
}
