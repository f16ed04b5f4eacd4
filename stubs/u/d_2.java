// Stand-in for the CoordinatorLayout.LayoutParams (library internals merged into first-commit code; no app job runs through it).
package u;

import android.view.ViewGroup;

public class d_2 extends ViewGroup.LayoutParams {
    public Object a;

    public d_2(int width, int height) {
        super(width, height);
    }
}
