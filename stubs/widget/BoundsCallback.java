// Stand-in for the RecyclerView ViewBoundsCheck.Callback (library internals merged into first-commit code; no app job runs through it).
package widget;

import android.view.View;

public interface BoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
