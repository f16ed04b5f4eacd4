// Stand-in for the material SwipeDismissBehavior (library internals merged into first-commit code; no app job runs through it).
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    public int swipeDirection;

    public boolean canSwipeDismissView(View view) {
        // False; the library gives true.
        return false;
    }
}
