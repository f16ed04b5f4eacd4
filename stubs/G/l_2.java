// Stand-in for the core library's OnApplyWindowInsetsListener (library internals merged into first-commit code; no app job runs through it).
package G;

import android.view.View;

public interface l_2 {
    e0_2 b(View view, e0_2 insets);
}
