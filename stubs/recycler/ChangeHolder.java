// Stand-in for the RecyclerView DefaultItemAnimator.ChangeInfo (library internals merged into first-commit code; no app job runs through it).
package recycler;

public class ChangeHolder {
    public AnimationHolder oldHolder;
}
