// Stand-in for the customview library's ViewDragHelper (library internals merged into first-commit code; no app job runs through it).
package drag;

public class DragHelper {
    public void abort(int state) {
    }

    public boolean isSettling() {
        return false;
    }
}
