// Stand-in for the core library's ViewCompat static view map (library internals merged into first-commit code; no app job runs through it).
package G;

import java.util.WeakHashMap;

public class L_2 {
    public static WeakHashMap a;
}
