/*
 * Builds the home screen and reveals it. Mode 0 clears the launcher badge, creates the loading
 * AnimationController from four bound layouts, and configures the CommonWebview with its
 * JavaScript bridge and Chrome client. It then wires a new WebAppClient that holds a
 * StartupCallback in mode 3 as homeRef, and queues the start page load with a HomeCallback in mode
 * 4. Any other mode hides the loading view, shows the overlay and brings the status bar back. Mode
 * 0 is what sets activity.dialog, webView and webAppClient, which the other callbacks read.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.FlagMotionListener;
import app.actions.FlagTouchListener;
import app.actions.HomeJsBridge;
import app.actions.WebAppClient;
import common.ViewBindings;
import app.loader.Action;
import app.loader.AnimationController;
import app.loader.AppUtils;
import app.loader.ImageLoader;
import app.loader.LauncherUtils;
import app.loader.LoadScheduler;
import http.HttpRequest;
import state.FlagHolder;
import app.support.BinaryBitmapWrapper;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.web.CommonWebview;

public final class HomeSetupTask implements Action {
    public final int mode;

    public final HomeActivity activity;

    public HomeSetupTask(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                // Reset the launcher badge counter
                try {
                    // The broadcast is sent only when a launcher class is found. The setup, apply
                    // and finish calls run either way. Any exception in this block is printed, and
                    // screen setup continues.
                    String launcherClass = LauncherUtils.getLauncherClass(activity);
                    if (launcherClass != null) {
                        Intent badgeIntent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
                        badgeIntent.putExtra("count", 0);
                        badgeIntent.putExtra("package", activity.getPackageName());
                        badgeIntent.putExtra("class", launcherClass);
                        activity.sendBroadcast(badgeIntent);
                    }

                    LauncherUtils.setupLauncher(activity);
                    LauncherUtils.applyLauncher(activity);
                    LauncherUtils.finishLauncher(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MainApplication app = activity.mainApplication;
                ViewBindings bindings = (ViewBindings) activity.binding.content;
                // The layouts go to the controller in the order third, fourth, first, second, so
                // its parameter order does not follow the binding names.
                RelativeLayout layout1 = (RelativeLayout) bindings.thirdLayout;
                RelativeLayout layout4 = (RelativeLayout) bindings.secondLayout;
                RelativeLayout layout2 = (RelativeLayout) bindings.fourthLayout;
                RelativeLayout layout3 = (RelativeLayout) bindings.firstLayout;
                activity.dialog = new AnimationController(app, activity, layout1, layout2, layout3, layout4);
                activity.dialog.rotateImage();
                activity.webView = (CommonWebview) activity.binding.webContainer;
                CommonWebview wv = activity.webView;
                wv.application = activity.mainApplication;
                WebSettings ws = wv.getSettings();
                ws.setJavaScriptEnabled(true);
                ws.setGeolocationEnabled(true);
                ws.setTextZoom(100);
                wv.setOverScrollMode(2);
                ws.setBuiltInZoomControls(true);
                ws.setUseWideViewPort(true);
                ws.setAllowFileAccess(true);
                // LOAD_NO_CACHE sends every page load to the network instead of the WebView cache.
                ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                ws.setJavaScriptCanOpenWindowsAutomatically(true);
                // Media may start playing without a user gesture.
                ws.setMediaPlaybackRequiresUserGesture(false);
                ws.setSavePassword(false);
                // The touch and generic-motion listeners both get mode 0 and the same web view.
                wv.setOnTouchListener(new FlagTouchListener(0, wv));
                wv.setOnGenericMotionListener(new FlagMotionListener(0, wv));
                CookieManager cm = CookieManager.getInstance();
                cm.setAcceptCookie(true);
                // The default user agent is captured in MainApplication.userAgent before any
                // page loads.
                MainApplication.userAgent = ws.getUserAgentString();
                // Page scripts reach the bridge through the global round1Application, and the
                // bridge keeps a reference to the host activity.
                HomeJsBridge bridge = new HomeJsBridge();
                bridge.homeActivity = activity.activity;
                activity.webView.addJavascriptInterface(bridge, "round1Application");
                activity.webView.setWebChromeClient(new LocationPermissionChromeClient(activity));

                HomeActivity host = activity;
                StartupCallback start = new StartupCallback(activity, 3);
                WebAppClient client = new WebAppClient();
                // Every client field is set by hand: no error flag, zero retries, pendingCount -1,
                // maxRetries 1, and a FlagHolder with loaded and failed both false. HomeCallback
                // and ImageVersionCheck act only once loadState.loaded is true.
                client.errorFlag = false;
                client.permissionHelper = null;
                client.retryCount = 0;
                client.pendingCount = -1;
                client.pageLoaded = false;
                client.pageStep = 0;
                client.maxRetries = 1;
                FlagHolder flagHolder = new FlagHolder();
                flagHolder.loaded = false;
                flagHolder.failed = false;
                client.loadState = flagHolder;
                client.redirectPending = false;
                client.homeRef = start;
                client.activity = host;
                client.loader = new ImageLoader(host);
                client.httpClient = new HttpRequest();
                // pageLoaded is cleared here through getApplication, then set to true again below,
                // on activity.mainApplication, just before the load is queued.
                MainApplication loaderFlag = (MainApplication) activity.getApplication();
                if (loaderFlag != null) {
                    loaderFlag.pageLoaded = false;
                }

                activity.webAppClient = client;
                // The animation controller also serves as the client's permissionHelper, replacing
                // the null assigned above.
                activity.webAppClient.permissionHelper = activity.dialog;
                activity.webView.setWebViewClient(activity.webAppClient);
                // flagR selects startJaUrls over startUsUrls; index 1 of the list is the page loaded,
                // so the list needs at least two entries.
                String url = activity.mainApplication.flagR ? activity.mainApplication.startJaUrls[1] : activity.mainApplication.startUsUrls[1];
                // This follows the same load sequence as HomeCallback's default branch, without
                // its initialized and loadState checks, and with a HomeCallback in mode 4 as the
                // callback.
                LoadScheduler loadTask = new LoadScheduler(activity, activity.mainApplication, activity.webView, activity.dialog);
                loadTask.callback = new HomeCallback(activity, 4);
                activity.mainApplication.pageLoaded = true;
                loadTask.startTime = System.currentTimeMillis() - loadTask.startTime;
                BinaryBitmapWrapper wrapper = new BinaryBitmapWrapper(loadTask, url, 13, false);
                AppUtils.runOnUi(loadTask.hostActivity, wrapper);
                break;
            default:
               // Any mode other than 0 replaces the loading view with the overlay.
               activity.binding.loadingView.setVisibility(View.GONE);
                activity.binding.overlay.setVisibility(View.VISIBLE);

                // API 30 and later show the status bars through the root layout's
                // WindowInsetsController. Older versions clear FLAG_FULLSCREEN on the window
                // instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    ConstraintLayout rootLayout = (ConstraintLayout)activity.binding.rootLayout;
                    var controller = rootLayout.getWindowInsetsController();
                    controller.show(WindowInsets.Type.statusBars());
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                break;
        }
    }
}
