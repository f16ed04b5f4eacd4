// Stand-in for the RecyclerView LayoutParams (library internals merged into first-commit code; no app job runs through it).
package widget;

import android.graphics.Rect;
import android.view.ViewGroup;

public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
    public Rect decorInsets;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }
}
