// Stand-in for the core library's ViewCompat getFitsSystemWindows helper (library internals merged into first-commit code; no app job runs through it).
package G;

import android.view.View;

public class u_2 {
    public static boolean b(View view) {
        return false;
    }
}
