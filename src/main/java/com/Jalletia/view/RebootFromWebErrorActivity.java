/*
 * Shows a restart prompt: it sets the layout, then opens a type 1 confirm dialog with the
 * connection-failure message, whose button runs ActionCallback 13 on this activity.
 */
package com.Jalletia.view;

import android.os.Build;
import android.os.Bundle;

import app.callbacks.ActivityTransitions;
import app.dialog.ConfirmDialogFragment;
import app.loader.ActionCallback;

import com.Jalletia.R;

/**
 * Shown in a fresh task after a page error; its dialog button starts HomeActivity again.
 */
public class RebootFromWebErrorActivity extends app.alert.BaseActivity {
    public RebootFromWebErrorActivity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        // From API 34 both transitions are set here; below that, this class leaves them unchanged.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.applyForwardTransition(this);
            ActivityTransitions.applyBackTransition(this);
        }
        setContentView(R.layout.activity_reboot);
        ConfirmDialogFragment dialog = new ConfirmDialogFragment(1,
                "サーバーへの接続に失敗しました<br>アプリの再起動を行って下さい",
                new ActionCallback(13, this));
        // The label is replaced before show, so the button already carries the restart text when
        // the dialog is first drawn.
        dialog.primaryButtonText = getString(R.string.restart_app);
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
