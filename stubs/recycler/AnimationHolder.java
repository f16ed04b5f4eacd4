// Stand-in for the RecyclerView ViewHolder (library internals merged into first-commit code; no app job runs through it).
package recycler;

import android.view.View;

public class AnimationHolder {
    public View view;
}
