// Stand-in for the core library's ViewPropertyAnimatorListenerAdapter (library internals merged into first-commit code; no app job runs through it).
package app.listener;

import android.view.View;
import app.view.AnimationCallback;

public class FileMapper implements AnimationCallback {
    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationCancel(View view) {
    }
}
