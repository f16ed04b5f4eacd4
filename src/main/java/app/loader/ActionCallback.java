/*
 * Turns a dialog result into an app action. Each ActionCallback is built with a kind number and a
 * target object, and onResult switches on the kind, casts the target to the type that kind
 * expects, and follows it to an activity, loader or scheduler. Several kinds branch on whether the
 * result code equals 1, while the rest ignore it. Some kinds act directly, for example by
 * finishing, reloading, relaunching or clearing the pageLoaded flag. Others hand this callback
 * back to the UI thread inside a DispatchAction, so a later step can read target again.
 */
package app.loader;

import app.support.BinaryBitmapWrapper;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import app.actions.ClientDelegate;
import app.actions.DownloadTask;
import app.actions.ErrorDialogAction;
import app.callbacks.LocationPermissionChromeClient;
import app.callbacks.GalleryDialogHandler;
import app.callbacks.GalleryErrorHandler;
import app.callbacks.GalleryResultHandler;
import app.callbacks.ImagePickerTask;
import app.callbacks.StartupCallback;
import app.dialog.DialogResultListener;
import app.dispatch.DispatchAction;
import app.dispatch2.ActionDispatcher;
import app.dispatch2.DispatchTask;
import app.measurement.task.MeasurementTask;
import app.pages.PageFetchTask;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.GalleryActivity;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.QrCodeActivity;
import com.Jalletia.view.RebootFromWebErrorActivity;

import versioning.Dispatcher;

public final class ActionCallback implements DialogResultListener {
    /**
     * Chooses the branch in onResult. Kinds 0 to 15 have their own cases, and every other value
     * reaches the default case.
     */
    public final int kind;
    /**
     * Read only through a cast to the type the kind expects, so pairing a kind with the wrong
     * target type throws ClassCastException in onResult.
     */
    public final Object target;

    public ActionCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The result code i is tested only against 1, and only in kinds 1, 5, 7 and 10. Any other
     * value takes the second path in those kinds.
     */
    @Override
    public final void onResult(
            int i) {
        switch (this.kind) {
            // Notifies the LoadScheduler behind the DispatchTask. A scheduler with no callback set
            // makes this a no-op.
            case 0:
                DispatchTask dispatchTask = (DispatchTask) this.target;
                Callback callback = ((LoadScheduler) dispatchTask.target).callback;
                if (callback != null) {
                    callback.onComplete();
                    return;
                }
                return;
            case 1:
                Dispatcher dispatcher = (Dispatcher) this.target;
                // With result 1 the browse activity stays open, and this callback is passed on the
                // UI thread as DispatchAction kind 10. Any other result closes the activity.
                if (i == 1) {
                    BrowseActivity browseActivity = (BrowseActivity) dispatcher.target;
                    AppUtils.runOnUi(browseActivity.self, new DispatchAction(10, this));
                    return;
                }
                BrowseActivity browseActivity2 = (BrowseActivity) dispatcher.target;
                browseActivity2.finish();
                return;
            case 2:
                // Kinds 2, 3, 4 and 6 differ only in how they reach the GalleryActivity. Each
                // reopens the picker whatever the result code.
                GalleryErrorHandler galleryErrorHandler = (GalleryErrorHandler) this.target;
                GalleryActivity.launchPicker(galleryErrorHandler.activity);
                return;
            case 3:
                GalleryDialogHandler galleryDialogHandler = (GalleryDialogHandler) this.target;
                GalleryActivity.launchPicker(galleryDialogHandler.activity);
                return;
            case 4:
                PageFetchTask pageFetchTask = (PageFetchTask) this.target;
                GalleryActivity galleryActivity = (GalleryActivity) pageFetchTask.target;
                GalleryActivity.launchPicker(galleryActivity);
                return;
            case 5:
                DispatchTask dispatchTask2 = (DispatchTask) this.target;
                // Result 1 posts ImagePickerTask kind 1 on the gallery activity. Any other result
                // reopens the picker directly.
                if (i == 1) {
                    MeasurementTask measurementTask = (MeasurementTask) dispatchTask2.target;
                    GalleryActivity galleryActivity2 = (GalleryActivity) measurementTask.owner;
                    AppUtils.runOnUi(galleryActivity2.self, new ImagePickerTask(galleryActivity2, 1));
                    return;
                }
                MeasurementTask measurementTask2 = (MeasurementTask) dispatchTask2.target;
                GalleryActivity galleryActivity3 = (GalleryActivity) measurementTask2.owner;
                GalleryActivity.launchPicker(galleryActivity3);
                return;
            case 6:
                GalleryErrorHandler galleryErrorHandler2 = (GalleryErrorHandler) this.target;
                GalleryActivity.launchPicker(galleryErrorHandler2.activity);
                return;
            case 7:
                GalleryDialogHandler galleryDialogHandler2 = (GalleryDialogHandler) this.target;
                // Result 1 posts GalleryResultHandler kind 2 on the UI thread. Otherwise the
                // picker is reopened.
                if (i == 1) {
                    GalleryActivity galleryActivity4 = galleryDialogHandler2.activity;
                    AppUtils.runOnUi(galleryActivity4, new GalleryResultHandler(galleryActivity4, 2));
                    return;
                }
                GalleryActivity.launchPicker(galleryDialogHandler2.activity);
                return;
            case 8:
                StartupCallback startupCallback = (StartupCallback) this.target;
                ImageLoader imageLoader = startupCallback.activity.loader;
                // retryCount is zeroed before start so that the counts RetryTask reports to the
                // listener's onError begin again at 1.
                imageLoader.retryCount = 0;
                imageLoader.start();
                return;
            case 9:
                StartupCallback startupCallback2 = (StartupCallback) this.target;
                // Posts this same callback to the UI thread inside DispatchAction kind 11.
                AppUtils.runOnUi(startupCallback2.activity.activity, new DispatchAction(11, this));
                return;
            case 10:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.target;
                if (i == 1) {
                    // Result 1 first posts ActionDispatcher kind 23 for the home activity. The
                    // geolocation callback below is then invoked for lastUrl in both paths, with
                    // both flags false.
                    HomeActivity homeActivity = ((LocationPermissionChromeClient) actionDispatcher.target).activity;
                    AppUtils.runOnUi(homeActivity, new ActionDispatcher(23, homeActivity));
                }
                HomeActivity homeActivity2 = ((LocationPermissionChromeClient) actionDispatcher.target).activity;
                homeActivity2.geolocationCallback.invoke(homeActivity2.lastUrl, false, false);
                return;
            case 11:
                Dispatcher dispatcher2 = (Dispatcher) this.target;
                StartupCallback startupCallback3 = (StartupCallback) dispatcher2.target;
                WebView webView = startupCallback3.activity.webView;
                // The web view may be null, in which case nothing is reloaded.
                if (webView != null) {
                    webView.reload();
                    return;
                }
                return;
            case 12:
                BinaryBitmapWrapper binaryBitmapWrapper = (BinaryBitmapWrapper) this.target;
                QrCodeActivity qrCodeActivity = (QrCodeActivity) binaryBitmapWrapper.task;
                qrCodeActivity.finishScan();
                return;
            case 13:
                RebootFromWebErrorActivity rebootFromWebErrorActivity = (RebootFromWebErrorActivity) this.target;
                Intent intent = new Intent(rebootFromWebErrorActivity.activity, (Class<?>) HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK starts HomeActivity as the root of a fresh
                // task and drops every activity in the current one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                rebootFromWebErrorActivity.startActivity(intent);
                // The custom transition is applied only below API level 34. From 34 on, the
                // default transition is kept.
                if (Build.VERSION.SDK_INT < 34) {
                    rebootFromWebErrorActivity.overridePendingTransition(2130772004, 2130772005);
                    return;
                }
                return;
            case 14:
                DownloadTask downloadTask = (DownloadTask) ((app.dispatch2.ActionHolder) this.target).target;
                MainApplication mainApplication = (MainApplication) downloadTask.owner.activity.getApplication();
                // Kinds 14, 15 and the default reach MainApplication by different owner paths, but
                // all of them clear pageLoaded. A null application skips the flag.
                if (mainApplication != null) {
                    mainApplication.pageLoaded = false;
                    return;
                }
                return;
            case 15:
                ErrorDialogAction errorDialogAction = (ErrorDialogAction) this.target;
                MainApplication mainApplication2 = (MainApplication) errorDialogAction.owner.activity.getApplication();
                if (mainApplication2 != null) {
                    mainApplication2.pageLoaded = false;
                }
                // Unlike kind 14, kind 15 also sends the activity home, and does so even when the
                // application was null.
                errorDialogAction.owner.activity.goToHome();
                return;
            default:
                ClientDelegate clientDelegate = (ClientDelegate) this.target;
                MainApplication mainApplication3 = (MainApplication) ((DownloadTask) clientDelegate.target).owner.activity.getApplication();
                if (mainApplication3 != null) {
                    mainApplication3.pageLoaded = false;
                    return;
                }
                return;
        }
    }
}
