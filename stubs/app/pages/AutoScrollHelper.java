// Stand-in for the core library's AutoScrollHelper (library internals merged into first-commit code; no app job runs through it).
package app.pages;

import android.view.View;
import android.widget.AbsListView;

public class AutoScrollHelper {
    public boolean running;
    public ScrollState state;
    public boolean pendingStart;
    public boolean pendingCancel;
    public View view;
    public AbsListView recyclerView;

    public boolean canScroll() {
        return false;
    }
}
