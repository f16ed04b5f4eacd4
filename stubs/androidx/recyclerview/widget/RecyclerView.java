// Stand-in for the RecyclerView (library internals merged into first-commit code; no app job runs through it).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract here; the library's RecyclerView is concrete.
 */
public abstract class RecyclerView extends ViewGroup {
    public Object H;
    public boolean i0;

    public RecyclerView(Context context) {
        super(context);
    }

    public static void I(View child) {
    }
}
