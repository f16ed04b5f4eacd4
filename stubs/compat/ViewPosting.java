// Stand-in for the core library's ViewCompat.postOnAnimation helpers (library internals merged into first-commit code; no app job runs through it).
package compat;

import android.view.View;

public class ViewPosting {
    /**
     * Drops the action, unlike the library.
     */
    public static void postOnAnimation(View view, Runnable action) {
    }

    public static void postOnAnimationDelayed(View view, Runnable action, long delayMillis) {
    }
}
