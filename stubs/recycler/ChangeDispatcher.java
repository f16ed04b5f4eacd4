// Stand-in for the RecyclerView DefaultItemAnimator pending-list runnable (library internals merged into first-commit code; no app job runs through it).
package recycler;

import java.util.ArrayList;

public class ChangeDispatcher implements Runnable {
    public ChangeDispatcher(ItemChangeAnimator animator, ArrayList list, int kind) {
    }

    @Override
    public void run() {
    }
}
