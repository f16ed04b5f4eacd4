// Stand-in for the RecyclerView LayoutManager (library internals merged into first-commit code; no app job runs through it).
package widget;

import android.view.View;

public class ItemLayoutManager {
    public int width;

    public View getChildAt(int index) {
        // Always null, even where a LayoutManager has that child.
        return null;
    }

    public int getPaddingLeft() {
        return 0;
    }

    public int getPaddingRight() {
        return 0;
    }
}
