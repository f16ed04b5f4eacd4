/*
 * Creates a menu popup on first use and shows it at an offset from an anchor view. getPopup picks
 * a cascading or standard popup from the screen's smallest side, copies the helper's settings into
 * it once and caches it. show then sets the icons, offsets and epicenter on each call. Fields such
 * as gravity or touchable changed after creation do not reach the cached popup until dismiss
 * clears it.
 */
package ui.popup;

import compat.ViewCompat;
import compat.ViewCompatImpl;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.WeakHashMap;

public class PopupMenuHelper {

    public final Context context;

    public final MenuBuilder menu;

    /**
     * Null until getPopup builds it; dismiss sets it back to null.
     */
    public MenuPopup popup;

    public InternalDismissListener dismissListener;

    public View anchorView;

    /**
     * Copied into the popup when it is created, and read again in show to shift the offset for
     * right alignment.
     */
    public int gravity = Gravity.START;

    public final int popupStyleRes;

    public MenuPresenter onDismissListener;

    public boolean touchable;

    public final boolean overflowOnly;

    public PopupMenuHelper(int someTheme, Context context, View view, MenuBuilder menuBuilder, boolean overflowOnly) {
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.overflowOnly = overflowOnly;
        this.popupStyleRes = someTheme;
    }

    /**
     * Every newly built popup gets this as its dismiss listener.
     */
    public final InternalDismissListener internalDismissListener = new InternalDismissListener(this);

    public final MenuPopup getPopup() {
        MenuPopup menuPopup;
        if (this.popup == null) {
            Context context = this.context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bars, so the full display size is compared.
            defaultDisplay.getRealSize(point);
            // The popup type depends on the smallest side of the screen.
            if (Math.min(point.x, point.y) >= context.getResources().getDimensionPixelSize(2131099670)) {
                menuPopup = new CascadingMenuPopup(this.popupStyleRes, context,this.anchorView, this.menu, this.overflowOnly);
            } else {
                menuPopup = new StandardMenuPopup(context, this.anchorView, this.popupStyleRes, this.overflowOnly);
            }
            menuPopup.setMenu(this.menu);
            menuPopup.setOnDismissListener(this.internalDismissListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.onDismissListener);
            menuPopup.setTouchable(this.touchable);
            menuPopup.setGravity(this.gravity);
            this.popup = menuPopup;
        }
        return this.popup;
    }

    public final void show(int xOffset, int yOffset, boolean adjustForGravity, boolean forceShowIcon) {
        MenuPopup popup = getPopup();
        popup.setForceShowIcon(forceShowIcon);
        // Without adjustForGravity, the popup's offsets and epicenter bounds stay as they were.
        if (adjustForGravity) {
            int absoluteGravity = this.gravity;
            WeakHashMap weakHashMap = ViewCompat.tags;
            int layoutDirection = ViewCompatImpl.getLayoutDirection(this.anchorView);
            // The mask 7 keeps the horizontal gravity bits, and 5 is Gravity.RIGHT. So START
            // gravity in a right-to-left layout resolves to right, and x moves left by the
            // anchor's width.
            int absoluteGravity2 = Gravity.getAbsoluteGravity(absoluteGravity, layoutDirection) & 7;
            if (absoluteGravity2 == 5) {
                xOffset -= this.anchorView.getWidth();
            }
            popup.setHorizontalOffset(xOffset);
            popup.setVerticalOffset(yOffset);
            float f = this.context.getResources().getDisplayMetrics().density;
            // Half of a 48 dp square. At density 2.0, i is 48 px, so offsets (100, 200) give
            // epicenter bounds from 52,152 to 148,248.
            int i = (int) (48.0f * f / 2.0f);
            popup.epicenterBounds = new Rect(xOffset - i, yOffset - i, xOffset + i, yOffset + i);
        }
        popup.show();
    }

    public final boolean isShowing() {
        MenuPopup menuPopup = this.popup;
        // False before the first getPopup and after dismiss.
        return menuPopup != null && menuPopup.isShowing();
    }

    public void dismiss() {
        this.popup = null;
        // This separately assignable listener, not internalDismissListener, is the one notified
        // here.
        InternalDismissListener menuPopupHelper = this.dismissListener;
        if (menuPopupHelper != null) {
            menuPopupHelper.onDismiss();
        }
    }

}
