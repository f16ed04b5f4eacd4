/*
 * Turns a click on a ConfirmDialogFragment button into a result for the fragment's listener and
 * then dismisses the fragment. The kind number fixed at construction picks the result: kinds 0, 1
 * and 4 and the default branch report 1, while kinds 2, 3 and 5 report 0.
 */
package app.dialog;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Set by the fragment: 0 single button, 1 sole button, 2 its cancel button, 3 and 4 the titled
     * no/yes pair, and 5 and 6 the untitled no/yes pair.
     */
    public final int kind;
    public final ConfirmDialogFragment dialog;

    public DialogButtonListener(ConfirmDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // In every case, once the activity's fragment state is saved, the click is ignored: no
        // result is sent and the dialog stays. Otherwise the listener, if set, is notified before
        // dismiss(), which runs even with no listener.
        switch (kind) {
            case 0:
                // With getActivity() null the state check is skipped, so the result is still sent
                // and dismiss() still runs.
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.dismiss();
                return;
            case 1:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.dismiss();
                return;
            case 2:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.dismiss();
                return;
            case 3:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.dismiss();
                return;
            case 4:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.dismiss();
                return;
            case 5:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(0);
                }
                dialog.dismiss();
                return;
            // Covers kind 6 and any value outside 0 to 5, and all of them report 1.
            default:
                if (dialog.getActivity() != null && dialog.getActivity().getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                if (dialog.listener != null) {
                    dialog.listener.onResult(1);
                }
                dialog.dismiss();
        }
    }
}
