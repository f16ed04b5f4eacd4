// Stand-in for the appcompat ActionMenuView (library internals merged into first-commit code; no app job runs through it).
package androidx.appcompat.widget;

import ui.popup.MenuPresenter;

public class ActionMenuView {
    public MenuPresenter t;
    public OnMenuItemClickListener y;

    /**
     * Empty here; appcompat's listener declares onMenuItemClick(MenuItem).
     */
    public interface OnMenuItemClickListener {
    }
}
