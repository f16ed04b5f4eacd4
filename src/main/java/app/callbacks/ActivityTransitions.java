/*
 * Static helpers that register the same opening (type 0) and closing (type 1) pair of transition
 * animations on either activity type through overrideActivityTransition. BaseActivity calls them
 * from onCreate only on API 34 and above.
 */
package app.callbacks;

import com.Jalletia.view.RebootFromWebErrorActivity;

public abstract class ActivityTransitions {
    public static void applyForwardTransition(RebootFromWebErrorActivity activity) {
        activity.overrideActivityTransition(0, 2130772004, 2130772005);
    }

    public static void applyForwardTransition(BaseActivity activity) {
        activity.overrideActivityTransition(0, 2130772004, 2130772005);
    }

    public static void applyBackTransition(RebootFromWebErrorActivity activity) {
        activity.overrideActivityTransition(1, 2130771994, 2130771995);
    }

    public static void applyBackTransition(BaseActivity activity) {
        activity.overrideActivityTransition(1, 2130771994, 2130771995);
    }
}
