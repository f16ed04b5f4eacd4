/*
 * Base activity for screens that host a CommonWebview and defer work across pauses. While the
 * activity is paused, permission results and other callbacks store a Runnable in pendingTask,
 * which onResume runs once and then clears. The WebView is paused and resumed with the activity
 * only after one of its two clients reports a loaded page and webPaused is false. Permission
 * requests go through a ChoiceHolder and request code 16, and each result leads to either a
 * Dispatcher (granted) or an ActionTask (denied) run on the UI thread. finish copies resultCode
 * into MainApplication.pageType.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import app.actions.BrowseWebViewClient;
import app.actions.WebAppClient;
import androidx.core.content.ContextCompat;
import app.dialog.ChoiceHolder;
import app.dispatch2.ActionTask;
import app.loader.AppUtils;
import app.support.BinaryBitmapWrapper;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.web.CommonWebview;
import versioning.Dispatcher;

public abstract class BaseActivity extends app.alert.BaseActivity {
    /**
     * Copied into MainApplication.pageType on every finish; subclasses may change it before
     * finishing.
     */
    public int resultCode = 1;
    public CommonWebview webView = null;
    public WebAppClient webAppClient = null;
    public BrowseWebViewClient browseClient = null;

    /**
     * When true, onPause and onResume leave the WebView alone; onCreate and every onResume reset
     * it to false.
     */
    public boolean webPaused = false;
    public boolean destroyed = false;
    public boolean paused = false;
    /**
     * Only one slot, so a second deferral while paused replaces the first.
     */
    public Runnable pendingTask = null;
    /**
     * The permission request in progress; a new request is ignored while this one is non-null and
     * ready.
     */
    public ChoiceHolder pendingPermission = null;

    public static void setInsetsListener(ViewGroup viewGroup) {
        // The insets listener is installed only on API 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            viewGroup.setOnApplyWindowInsetsListener(new InsetsListener(0));
        }
    }

    @Override
    public final void finish() {
        ((MainApplication) getApplication()).pageType = resultCode;
        super.finish();
        // On API 34 and above onCreate already registered the closing pair through
        // overrideActivityTransition, so only older versions set it here after finishing.
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(2130771994, 2130771995);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.applyForwardTransition(this);
            ActivityTransitions.applyBackTransition(this);
        }
        this.webPaused = false;
    }

    @Override
    public void onDestroy() {
        WebView view = this.webView;
        if (view != null) {
            view.destroy();
        }
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public final void onPause() {
        ((MainApplication) getApplication()).inForeground = false;
        this.paused = true;
        MainApplication mainApplication = (MainApplication) getApplication();
        // The toast holder is created lazily on first pause so any toast showing can be cancelled
        // and does not stay on screen after the activity leaves.
        if (mainApplication.toastHolder == null) {
            mainApplication.toastHolder = new BinaryBitmapWrapper(14, mainApplication);
        }
        Toast toast = (Toast) mainApplication.toastHolder.current;
        if (toast != null) {
            toast.cancel();
        }
        // The WebView is paused only when a client's page is loaded and it was not already paused
        // elsewhere.
        if (this.webView != null && isPageLoaded() && !this.webPaused) {
            this.webView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives while paused is saved as a PermissionResultTask and replayed by
        // onResume with the same checks as below.
        if (this.paused) {
            this.pendingTask = new PermissionResultTask(this, requestCode, grantResults);
        } else if (requestCode == 16 && grantResults.length > 0) {
            // Only the first permission's result decides the outcome; 0 is
            // PackageManager.PERMISSION_GRANTED.
            if (grantResults[0] == 0) {
                ChoiceHolder choiceHolder = this.pendingPermission;
                // getClass throws NullPointerException here if no request is pending.
                choiceHolder.getClass();
                AppUtils.runOnUi(this, new Dispatcher(21, choiceHolder));
                return;
            }
            ChoiceHolder choiceHolder2 = this.pendingPermission;
            choiceHolder2.getClass();
            AppUtils.runOnUi(this, new ActionTask(18, choiceHolder2));
        }
    }

    @Override
    public void onResume() {
        ((MainApplication) getApplication()).inForeground = true;
        this.paused = false;
        Runnable task = this.pendingTask;
        if (task != null) {
            // The deferred task runs before the WebView is resumed and before super.onResume.
            task.run();
            this.pendingTask = null;
        }
        if (this.webView != null && isPageLoaded() && !this.webPaused) {
            this.webView.onResume();
        }
        this.webPaused = false;
        super.onResume();
    }

    public void handleBack() {
        AppUtils.runOnUi(this, new Dispatcher(25, this));
    }

    public final boolean isPageLoaded() {
        WebAppClient client = this.webAppClient;
        // A loaded page in either the app client or the browse client counts; the app client is
        // checked first.
        if (client != null && client.loadState.loaded) {
            return true;
        }
        BrowseWebViewClient browseWebViewClient = this.browseClient;
        return browseWebViewClient != null && browseWebViewClient.pageState.loaded;
    }

    public final void requestPermission(ChoiceHolder choiceHolder) {
        // An enabled holder skips every permission check and goes straight to the granted path.
        if (choiceHolder.enabled) {
            AppUtils.runOnUi(this, new Dispatcher(21, choiceHolder));
            return;
        }
        ChoiceHolder choiceHolder2 = this.pendingPermission;
        if (choiceHolder2 == null || !choiceHolder2.ready) {
            this.pendingPermission = choiceHolder;
            // The first permission not yet granted (checkSelfPermission not 0) triggers a request
            // for all of the holder's permissions under code 16; if all are already granted, the
            // granted path runs at once.
            for (String permission : (String[]) choiceHolder.items) {
                if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                    requestPermissions((String[]) this.pendingPermission.items, 16);
                    return;
                }
            }
            ChoiceHolder choiceHolder3 = this.pendingPermission;
            choiceHolder3.getClass();
            AppUtils.runOnUi(this, new Dispatcher(21, choiceHolder3));
        }
    }

    public final void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the home screen becomes
        // the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(2130772004, 2130772005);
        }
    }
}
