/*
 * Handles touch events in one of three ways, chosen by mode. Modes 0 and 1 consume the touch
 * whenever pageLoaded is true. Any other mode drives a DropdownPopup's delayed dismiss and never
 * consumes the event.
 */
package app.actions;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.Jalletia.application.MainApplication;
import com.Jalletia.web.CommonWebview;

import widget.DropdownPopup;

public final class FlagTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public FlagTouchListener(int mode, Object target){
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode){
            case 0:
                MainApplication mainApplication = ((CommonWebview) target).application;
                // Unlike the motion listener, this branch checks for a null application and lets
                // the touch through when it is null.
                return mainApplication == null ? false : mainApplication.pageLoaded;
            case 1:
                return ((MainApplication) target).pageLoaded;
            default:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                DropdownPopup popup = (DropdownPopup) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    PopupWindow popupWindow = popup.popupWindow;
                    // The coordinates are relative to the view and are checked against the popup
                    // window's size. A press inside schedules the dismiss after 250 ms, and a
                    // release cancels it. A quick tap therefore keeps the popup open, while a
                    // press held past 250 ms dismisses it.
                    if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popup.popupWindow.getWidth() && y >= 0 && y < popup.popupWindow.getHeight()) {
                        popup.anchorView.postDelayed(popup.dismissRunnable, 250L);
                        return false;
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    popup.anchorView.removeCallbacks(popup.dismissRunnable);
                }
                return false;
        }
    }
}
