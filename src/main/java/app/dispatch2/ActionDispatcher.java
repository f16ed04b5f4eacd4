package app.dispatch2;

import android.content.Intent;
import android.net.Uri;

import app.callbacks.BrowseNavListener;
import app.callbacks.HomeCallback;
import app.callbacks.LocationPermissionChromeClient;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.dispatch.DispatchTask;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.Callback;
import app.loader.LoadScheduler;

import com.Jalletia.R;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.HomeActivity;

/**
 * kind picks the action and fixes the type of target: 21 a LoadScheduler whose page was fetched,
 * 22 a browse navigation listener, 23 the home screen, 25 and 27 a HomeCallback, 26 the
 * geolocation chrome client.
 */
public final class ActionDispatcher implements Action, Callback, DialogCallback {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 21: {
                LoadScheduler loadScheduler = (LoadScheduler) target;
                // title holds the final URL after redirects and url the rewritten HTML.
                loadScheduler.webview.loadDataWithBaseURL(loadScheduler.title, loadScheduler.url, "text/html", MainApplication.pageCharset, null);
                Callback callback = loadScheduler.callback;
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            case 22: {
                BrowseNavListener browseNavListener = (BrowseNavListener) target;
                browseNavListener.activity.webView.goForward();
                BrowseActivity.updateForwardButton(browseNavListener.activity);
                return;
            }
            case 23: {
                HomeActivity homeActivity = (HomeActivity) target;
                // The app's own page in the system settings, where its permissions are granted.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + homeActivity.getPackageName()));
                homeActivity.startActivity(intent);
                return;
            }
            default: {
                // 27: the load has ended, so the busy flag is cleared.
                MainApplication mainApplication = ((HomeCallback) target).activity.mainApplication;
                if (mainApplication != null) {
                    mainApplication.pageLoaded = false;
                }
                return;
            }
        }
    }

    /**
     * Kind 25: the LoadScheduler callback of the execHeaderHome reload.
     */
    @Override
    public final void onComplete() {
        ((HomeCallback) target).onComplete();
    }

    /**
     * Kind 26: location permission denied. The page's prompt is refused; the dialog offers the
     * settings.
     */
    @Override
    public final void onConfirm() {
        HomeActivity homeActivity = ((LocationPermissionChromeClient) target).activity;
        if (homeActivity.paused) {
            homeActivity.pendingTask = new DispatchTask(11, this);
            return;
        }
        homeActivity.dialogHelper = new ConfirmDialogFragment(4, "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい", new ActionCallback(10, this));
        homeActivity.dialogHelper.okButtonText = homeActivity.getString(R.string.permission_goto_setting);
        homeActivity.dialogHelper.cancelButtonText = homeActivity.getString(2131820581);
        homeActivity.dialogHelper.show(homeActivity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Kind 26: location permission granted; the page's prompt is allowed, not retained.
     */
    @Override
    public final void onCancel() {
        HomeActivity homeActivity = ((LocationPermissionChromeClient) target).activity;
        homeActivity.geolocationCallback.invoke(homeActivity.lastUrl, true, false);
    }
}
