/*
 * Looks up the four loading-animation layouts once under a given root and keeps them in final
 * fields.
 */
package common;

import android.view.View;
import android.widget.RelativeLayout;

import com.Jalletia.R;

/**
 * Binding of the included loading-animation layouts.
 */
public final class ViewBindings {
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;
    public final RelativeLayout fourthLayout;

    private ViewBindings(View root) {
        this.firstLayout = root.findViewById(R.id.firstLayout);
        this.secondLayout = root.findViewById(R.id.secondLayout);
        this.thirdLayout = root.findViewById(R.id.thirdLayout);
        this.fourthLayout = root.findViewById(R.id.fourthLayout);
    }

    /**
     * This is the only way to build one, since the constructor is private; a field is null when
     * its id is absent under root.
     */
    public static ViewBindings bind(View root) {
        return new ViewBindings(root);
    }
}
