// Stand-in for the core library's ViewCompat static view map (library internals merged into first-commit code; no app job runs through it).
package app.compat;

import java.util.WeakHashMap;

public class ViewCompatState {
    public static WeakHashMap viewMap;
}
