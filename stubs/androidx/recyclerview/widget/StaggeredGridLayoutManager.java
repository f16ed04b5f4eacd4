// Stand-in for the RecyclerView StaggeredGridLayoutManager (library internals merged into first-commit code; no app job runs through it).
package androidx.recyclerview.widget;

/**
 * Plain class here; the library's version extends RecyclerView.LayoutManager.
 */
public class StaggeredGridLayoutManager {
    public void w0() {
    }
}
