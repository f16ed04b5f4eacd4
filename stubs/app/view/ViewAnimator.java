// Stand-in for the core library's ViewPropertyAnimatorCompat (library internals merged into first-commit code; no app job runs through it).
package app.view;

import java.lang.ref.WeakReference;

public class ViewAnimator {
    public WeakReference viewRef;

    /**
     * Touches no view, unlike the library.
     */
    public void cancel() {
    }

    public void setDuration(long duration) {
    }

    public void setListener(AnimationCallback listener) {
    }
}
