// Stand-in for the core library's AccessibilityViewCommand (library internals merged into first-commit code; no app job runs through it).
package app.accessibility;

import android.view.View;

public interface AccessibilityCommand {
    boolean perform(View view);
}
