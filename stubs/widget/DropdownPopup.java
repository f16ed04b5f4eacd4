// Stand-in for the appcompat ListPopupWindow (library internals merged into first-commit code; no app job runs through it).
package widget;

import android.view.View;
import android.widget.PopupWindow;

public class DropdownPopup {
    public PopupWindow popupWindow;
    public View anchorView;
    public Runnable dismissRunnable;
}
