// Stand-in for the core library's ViewPropertyAnimatorListener (library internals merged into first-commit code; no app job runs through it).
package app.view;

import android.view.View;

public interface AnimationCallback {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel(View view);
}
