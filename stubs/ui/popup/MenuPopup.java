// Stand-in for the appcompat MenuPopup (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

import androidx.appcompat.view.menu.MenuBuilder;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

public abstract class MenuPopup {
    public Rect epicenterBounds;

    public void setMenu(MenuBuilder menu) {
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    }

    public void setAnchorView(View anchor) {
    }

    public void setCallback(MenuPresenter callback) {
    }

    public void setTouchable(boolean touchable) {
    }

    public void setGravity(int gravity) {
    }

    public void setForceShowIcon(boolean forceShowIcon) {
    }

    public void setHorizontalOffset(int offset) {
    }

    public void setVerticalOffset(int offset) {
    }

    public void show() {
    }

    /**
     * Always false, even after show(), which in appcompat displays the popup.
     */
    public boolean isShowing() {
        return false;
    }
}
