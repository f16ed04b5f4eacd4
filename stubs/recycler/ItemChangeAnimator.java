// Stand-in for the RecyclerView DefaultItemAnimator (library internals merged into first-commit code; no app job runs through it).
package recycler;

import java.util.ArrayList;

public class ItemChangeAnimator {
    public ArrayList<AnimationHolder> pendingRemovals;
    public ArrayList<AnimationHolder> pendingAdditions;
    public ArrayList<MoveHolder> pendingMoves;
    public ArrayList<ChangeHolder> pendingChanges;
    public ArrayList additionsLists;
    public ArrayList movesLists;
    public ArrayList changesLists;
    public ArrayList animations;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
}
