/*
 * Delays the follow-up to a page load so that it runs no sooner than app.lastTimestamp
 * milliseconds after startTime, then runs it on the UI thread. ActionCallback kind 0 notifies the
 * callback.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.BaseActivity;
import app.dispatch2.ActionDispatcher;
import app.dispatch2.DispatchTask;

import com.Jalletia.application.MainApplication;
import com.Jalletia.web.CommonWebview;

import tasks.DeferredTask;

public final class LoadScheduler {

    public Callback callback;

    public final BaseActivity hostActivity;
    public final MainApplication app;
    public final CommonWebview webview;
    public final AnimationController animator;

    public long startTime;

    public String url;

    public Thread thread;

    public String title;

    public LoadScheduler(BaseActivity baseActivity, MainApplication mainApplication, CommonWebview commonWebview, AnimationController animationController) {
        this.callback = null;
        this.startTime = 0;
        this.url = "";
        this.title = "";
        this.hostActivity = baseActivity;
        this.app = mainApplication;
        this.webview = commonWebview;
        this.animator = animationController;
    }

    /**
     * Expects startTime to hold the load's start time in milliseconds; afterwards it holds the
     * remaining delay, so it must be set again before the next call. Example: startTime 1000, now
     * 1300 and lastTimestamp 500 give a 200 ms delay, while now 1600 gives -100 and the action
     * runs at once. z picks DispatchTask over ActionDispatcher.
     */
    public static void scheduleLoad(LoadScheduler loadScheduler, boolean z) {
        // startTime first holds the elapsed time, then what is left of app.lastTimestamp
        long elapsed = loadScheduler.startTime = System.currentTimeMillis() - loadScheduler.startTime;
        loadScheduler.startTime = loadScheduler.app.lastTimestamp - elapsed;
        long j = loadScheduler.startTime;
        if (j > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(1, loadScheduler, z), j);
        } else if (z) {
            AppUtils.runOnUi(loadScheduler.hostActivity, new DispatchTask(21, loadScheduler));
        } else {
            AppUtils.runOnUi(loadScheduler.hostActivity, new ActionDispatcher(21, loadScheduler));
        }
    }

}
