// Stand-in for the CoordinatorLayout (library internals merged into first-commit code; no app job runs through it).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Abstract here; the library's CoordinatorLayout is concrete.
 */
public abstract class CoordinatorLayout extends ViewGroup {
    public G.e0_2 n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
