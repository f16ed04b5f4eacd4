// Stand-in for the RecyclerView FastScroller animator state (library internals merged into first-commit code; no app job runs through it).
package recycler;

import android.animation.ValueAnimator;

public class ValueAnimatorHolder {
    public int state;
    public ValueAnimator animator;
}
