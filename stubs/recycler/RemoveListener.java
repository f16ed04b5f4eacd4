// Stand-in for the RecyclerView DefaultItemAnimator remove-animation listener (library internals merged into first-commit code; no app job runs through it).
package recycler;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class RemoveListener extends AnimatorListenerAdapter {
    public RemoveListener(ItemChangeAnimator animator, AnimationHolder holder, ViewPropertyAnimator animation, View view) {
    }
}
