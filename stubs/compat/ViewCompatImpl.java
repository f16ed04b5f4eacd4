// Stand-in for the core library's ViewCompat.getLayoutDirection (library internals merged into first-commit code; no app job runs through it).
package compat;

import android.view.View;

public class ViewCompatImpl {
    public static int getLayoutDirection(View view) {
        // Ignores the view's direction.
        return 0;
    }
}
