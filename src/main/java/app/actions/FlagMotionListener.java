/*
 * Uses the application's pageLoaded flag as the consume result for generic motion events, so such
 * events are swallowed while the flag is true. Id 0 reads the flag through a CommonWebview target;
 * any other id reads it from a MainApplication target.
 */
package app.actions;

import android.view.MotionEvent;
import android.view.View;

import com.Jalletia.application.MainApplication;
import com.Jalletia.web.CommonWebview;

public final class FlagMotionListener implements View.OnGenericMotionListener {
    public final int id;
    public final Object target;

    public FlagMotionListener(int id, Object target){
        this.id = id;
        this.target = target;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent){
        switch (id){
            case 0 : return ((CommonWebview) target).application.pageLoaded;
            default : return ((MainApplication) target).pageLoaded;
        }
    }
}
