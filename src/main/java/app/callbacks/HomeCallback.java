/*
 * One callback for several HomeActivity steps, with its behavior chosen by mode. onStart walks
 * activity.state through MainApplication.fileHistory and loads each loading page in turn; once the
 * list is used up, it requests the auth URL. onResponse downloads the current request URL into a
 * private file named after the current history entry. execute either queues the start page load
 * (any mode other than 0) or undoes the loading state (mode 0). handleResult stores a successful
 * result's data as the push token.
 */
package app.callbacks;

import app.actions.WebAppClient;
import app.dispatch2.ActionDispatcher;
import app.loader.Action;
import app.loader.AnimationController;
import app.loader.AppUtils;
import app.loader.Callback;
import app.loader.ConnectionListener;
import app.loader.LoadScheduler;
import app.result.Result;
import app.result.ResultCallback;
import app.support.BinaryBitmapWrapper;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HomeCallback implements Action, ResultCallback, ConnectionListener, Callback {
    public final int mode;

    public final HomeActivity activity;

    public HomeCallback(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // state is increased before the check. With three history entries and state 1, state
        // becomes 2 and page 2 loads. From state 2, it becomes 3, which is not below size 3, so
        // the auth URL is requested instead.
        activity.state++;
        if (MainApplication.fileHistory.size() > activity.state) {
            activity.loadLoadingPage(activity.state);
        } else {
            activity.requestAuthUrl();
        }
    }

    @Override
    public void execute() {
        switch (mode) {
            default:

                // Loads only when not yet initialized, the client exists, the first page loaded and
                // no load is marked active. pageLoaded is set before queuing, so a repeat call
                // starts no second load.
                if (!activity.initialized) {
                    WebAppClient client = activity.webAppClient;
                    if (client != null) {
                        MainApplication app = activity.mainApplication;
                        if (client.loadState.loaded) {
                            if (app != null && !app.pageLoaded) {
                                String url = app.flagR ? app.startJaUrls[1] : app.startUsUrls[1];
                                LoadScheduler loadTask = new LoadScheduler(activity.activity, app, activity.webView, activity.dialog);
                                // The scheduler's callback wraps this object, and pageLoaded is
                                // set before queuing, so a repeat execute finds it true and
                                // returns.
                                loadTask.callback = new ActionDispatcher(25, this);
                                app.pageLoaded = true;
                                // startTime becomes the current time minus whatever value the new
                                // scheduler already held.
                                loadTask.startTime = System.currentTimeMillis() - loadTask.startTime;
                                BinaryBitmapWrapper wrapper = new BinaryBitmapWrapper(loadTask, url, 13, false);
                                AppUtils.runOnUi(loadTask.hostActivity, wrapper);
                                break;
                            }
                        }
                    }
                }
                break;
            // Mode 0 clears pageLoaded so a later load can start, hides the animation dialog and
            // calls rotateImage on it, and clears initialized so the default branch can run again.
            case 0:
                if (activity.initialized) {
                    MainApplication app1 = activity.mainApplication;
                    if (app1 != null) {
                        app1.pageLoaded = false;
                    }

                    AnimationController ap = activity.dialog;
                    if (ap != null) {
                        ap.hide();
                        activity.dialog.rotateImage();
                    }
                    activity.initialized = false;
                }
                break;
        }
    }

    @Override
    public void handleResult(Result result) {
        // On failure, the result handles its own error and the push token keeps its old value.
        if (!result.isSuccess()) {
            result.handleError();
        } else {
            // The data of a successful result must be a String, or the cast throws
            // ClassCastException.
            String data = (String)result.getData();
            activity.mainApplication.pushToken = data;
        }

    }

    @Override
    public void onError(int statusCode) {
        // A connection error drops the cached images and goes straight to the auth URL, skipping
        // the remaining loading pages.
        activity.clearImageCache();
        activity.requestAuthUrl();
    }

    @Override
    public boolean onResponse(HttpURLConnection connection) {

        try {
            // The file name is the history entry at the current state, so state must be a valid
            // index. An index past the list throws, and the catch turns that into false.
            String fileName = (String) MainApplication.fileHistory.get(activity.state);
            // The download opens activity.request.url itself; the connection passed in is not
            // read.
            InputStream inputStream = (new URL(activity.request.url)).openStream();
            OutputStream outputStream = activity.getApplicationContext().openFileOutput(fileName, 0);
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];

            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (-1 == bytesRead) {
                    inputStream.close();
                    outputStream.close();
                    break;
                }

                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            // Any failure to open, read or write is reported to the caller as false.
            return false;
        }

        return true;
    }

    @Override
    public void onComplete() {
        // Completion posts ActionDispatcher(27, this) to the UI thread of activity.activity.
        AppUtils.runOnUi(activity.activity, new ActionDispatcher(27, this));
    }
}
