package app.dialog;

import java.util.EventListener;

/**
 * DialogButtonListener calls this just before it calls B(false, false) on the dialog.
 */
public interface DialogResultListener extends EventListener {
    /**
     * Notifies the subscriber which button of the dialog was clicked.
     *
     * @param buttonClicked 1 for the confirming button, 0 for the cancelling one
     */
    void onResult(int buttonClicked);
}
