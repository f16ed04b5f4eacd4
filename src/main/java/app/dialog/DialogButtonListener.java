package app.dialog;

import android.view.View;

/**
 * Each button gets its own instance, and kind picks the result: 2, 3 and 5 send 0, while 0, 1, 4
 * and any other value (such as 6) send 1.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final ConfirmDialogFragment dialog;

    public DialogButtonListener(ConfirmDialogFragment c1, int i) {
        kind = i;
        dialog = c1;
    }

    @Override
    public final void onClick(View view) {
        // In every case, when f() is non-null and f().j().H() holds, the click is ignored: no
        // result is sent and B is not called. Otherwise the listener, if set, is notified before
        // B(false, false), which runs even with no listener.
        switch (kind) {
            case 0:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.B(false, false);
                return;
            case 1:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.B(false, false);
                return;
            case 2:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.B(false, false);
                return;
            case 3:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.B(false, false);
                return;
            case 4:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.B(false, false);
                return;
            case 5:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.B(false, false);
                return;
            default:
                if (dialog.f() != null && dialog.f().j().H()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.B(false, false);
        }
    }
}
