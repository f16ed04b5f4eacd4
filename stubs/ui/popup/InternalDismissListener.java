// Stand-in for the appcompat MenuPopupHelper internal dismiss listener (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

import android.widget.PopupWindow;

public class InternalDismissListener implements PopupWindow.OnDismissListener {
    public InternalDismissListener(PopupMenuHelper helper) {
    }

    @Override
    public void onDismiss() {
    }
}
