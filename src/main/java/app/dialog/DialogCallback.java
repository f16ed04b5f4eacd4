/*
 * Callback with one method for confirm and one for cancel.
 */
package app.dialog;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
