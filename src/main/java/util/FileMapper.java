/*
 * One static helper that forwards a view lookup to root.findViewById, with no caching.
 */
package util;

import android.view.View;

/**
 * View lookup for the screen bindings.
 */
public final class FileMapper {
    /**
     * Returns the view with the given id inside root, or null when there is none.
     */
    public static View findChild(View root, int id) {
        return root.findViewById(id);
    }
}
