// Stand-in for the RecyclerView DefaultItemAnimator.MoveInfo (library internals merged into first-commit code; no app job runs through it).
package recycler;

public class MoveHolder {
    public AnimationHolder holder;
}
