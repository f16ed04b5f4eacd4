// Stand-in for the core library's ViewCompat layout-direction helper (library internals merged into first-commit code; no app job runs through it).
package app.compat;

import android.view.View;

public class ViewLayoutHelper {
    public static int getLayoutDirection(View view) {
        return 0;
    }
}
