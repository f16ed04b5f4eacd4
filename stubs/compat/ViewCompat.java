// Stand-in for the core library's ViewCompat static tag map (library internals merged into first-commit code; no app job runs through it).
package compat;

import java.util.WeakHashMap;

public class ViewCompat {
    public static WeakHashMap tags;
}
