/*
 * Window insets listener that turns system bar insets into margins on the view it is attached to.
 * Both kinds do the same work: below API 30 they return null, and otherwise they copy the four
 * system bar insets into the view's margins and return WindowInsets.CONSUMED so child views get no
 * further insets. BaseActivity installs kind 0 only on API 35 and above.
 */
package app.callbacks;

import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;


public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int i) {
        this.kind = i;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (kind) {
            case 0:
                // WindowInsets.Type and getInsets(int) exist only from API 30, so older versions
                // skip the margin update.
                if (Build.VERSION.SDK_INT < 30) {
                    return null;
                }
                Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
                // The cast needs the view's layout params to be MarginLayoutParams; otherwise it
                // throws ClassCastException.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // With a 63 px status bar and a 126 px navigation bar, topMargin becomes 63 and
                // bottomMargin 126, so the content sits between the bars.
                layoutParams.leftMargin = insets.left;
                layoutParams.bottomMargin = insets.bottom;
                layoutParams.rightMargin = insets.right;
                layoutParams.topMargin = insets.top;
                view.setLayoutParams(layoutParams);
                // Returning CONSUMED stops the same insets being applied again by views further
                // down the tree.
                windowInsets = WindowInsets.CONSUMED;

                return windowInsets;
            default:
                // Same steps as kind 0.
                if (Build.VERSION.SDK_INT < 30) {
                    return null;
                }
                Insets insets2 = windowInsets.getInsets(WindowInsets.Type.systemBars());
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams2.leftMargin = insets2.left;
                layoutParams2.bottomMargin = insets2.bottom;
                layoutParams2.rightMargin = insets2.right;
                layoutParams2.topMargin = insets2.top;
                view.setLayoutParams(layoutParams2);
                windowInsets = WindowInsets.CONSUMED;
                return windowInsets;
        }
    }
}
