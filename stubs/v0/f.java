// Stand-in for the Lottie Utils (library internals merged into first-commit code; no app job runs through it).
package v0;

import android.graphics.Path;

public class f {
    public static Z0.i_2 a;

    /**
     * Leaves path untrimmed, unlike Lottie.
     */
    public static void a(Path path, float start, float end, float offset) {
    }
}
