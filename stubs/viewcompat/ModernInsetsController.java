// Stand-in for the core library's WindowInsetsControllerCompat.Impl30 (library internals merged into first-commit code; no app job runs through it).
package viewcompat;

import android.view.Window;
import android.view.WindowInsetsController;

public class ModernInsetsController {
    public Window window;

    public ModernInsetsController(WindowInsetsController controller) {
    }
}
