// Stand-in for the core library's WindowInsetsControllerCompat.Impl20 (library internals merged into first-commit code; no app job runs through it).
package viewcompat;

import android.view.Window;

public class LegacyInsetsController {
    public LegacyInsetsController(Window window) {
    }
}
