// Stand-in for the appcompat holder of the view an animation end sets visible (library internals merged into first-commit code; no app job runs through it).
package app.widget;

import android.view.View;

public class AnimatedViewHolder {
    public View view;
}
