/*
 * Requests the camera permission for a web client's activity and passes itself as the handler for
 * the answer. A grant opens QrCodeActivity; a denial shows an error dialog, unless the activity is
 * paused.
 */
package tasks;

import android.content.Intent;
import android.os.Build;

import app.actions.WebAppClient;
import app.callbacks.BaseActivity;
import app.dialog.ChoiceHolder;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.loader.Action;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.QrCodeActivity;

/**
 * Kind 4 (ScanStart): asks for the camera and opens the QR scanner. It is also the permission
 * callback: onCancel is the granted path, onConfirm the denied one.
 */
public final class UrlActionTask implements Action, DialogCallback {
    public final int kind;
    public final WebAppClient owner;
    public final String url;
    public final MainApplication app;

    public UrlActionTask(WebAppClient client, String url, MainApplication app, int kind) {
        this.kind = kind;
        this.owner = client;
        this.url = url;
        this.app = app;
    }

    @Override
    public final void execute() {
        // The busy flag is cleared first, so the page is usable again whatever the answer.
        this.app.pageLoaded = false;
        // The permission list holds only CAMERA; ChoiceHolder pairs it with this object, so the
        // answer comes back to onCancel or onConfirm.
        this.owner.activity.requestPermission(new ChoiceHolder(new String[]{"android.permission.CAMERA"}, this));
    }

    @Override
    public final void onCancel() {
        BaseActivity activity = this.owner.activity;
        activity.startActivity(new Intent(activity, QrCodeActivity.class));
        // From API 34 the transition is not overridden here; the two numbers are animation
        // resource ids, passed as they stand.
        if (Build.VERSION.SDK_INT < 34) {
            activity.overridePendingTransition(2130772004, 2130772005);
        }
    }

    @Override
    public final void onConfirm() {
        BaseActivity activity = this.owner.activity;
        // While the activity is paused, nothing is shown and nothing is kept for later.
        if (activity.paused) {
            return;
        }
        // The dialog is stored on the owner and has no callback; DownloadTest waits for this same
        // text when a storage request is denied.
        this.owner.dialog = new ConfirmDialogFragment(1, "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい", null);
        this.owner.dialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}
