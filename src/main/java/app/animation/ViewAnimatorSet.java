/*
 * Groups ViewAnimators so they start and stop together, with one shared end listener that reports
 * when every member has finished. start applies the optional shared value and interpolator to each
 * animator, attaches the end listener only when a callback is set, and starts each view's
 * animation. The running flag blocks a second start; cancel clears it, and so does the end
 * listener once all members have ended.
 */
package app.animation;

import android.view.View;
import android.view.animation.BaseInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

import app.listener.FileMapper;
import app.view.ViewAnimator;

public final class ViewAnimatorSet {
    public final ArrayList animators;
    /**
     * One listener shared by every member, so it can count their ends against the size of
     * animators.
     */
    public final AnimatorEndListener endListener;
    /**
     * When null, start attaches no end listener, so running is then cleared only by cancel.
     */
    public FileMapper listener;
    public BaseInterpolator interpolator;
    public long startDelay;
    public boolean running;

    public ViewAnimatorSet() {
        // -1 means unset: start passes the value to each animator's setDuration only when it is
        // zero or more.
        this.startDelay = -1L;
        this.endListener = new AnimatorEndListener(this);
        this.animators = new ArrayList();
    }

    public final void cancel() {
        if (this.running) {
            Iterator<ViewAnimator> iterator = animators.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancel();
            }
            this.running = false;
        }
    }

    public final void start() {
        if (running) {
            return;
        }
        Iterator<ViewAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            ViewAnimator animator = iterator.next();
            long delay = startDelay;
            if (delay >= 0) {
                animator.setDuration(delay);
            }

            BaseInterpolator currentInterpolator = interpolator;
            if (currentInterpolator != null) {
                // The view is held by reference and may be gone; such an animator gets no
                // interpolator and is not started.
                View view = (View) animator.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(currentInterpolator);
                }
            }

            if (listener != null) {
                animator.setListener(endListener);
            }

            View target = (View) animator.viewRef.get();
            if (target != null) {
                target.animate().start();
            }
        }
        // Set even if some views were gone and nothing started.
        running = true;
    }
}
