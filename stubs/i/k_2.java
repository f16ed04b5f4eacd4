// Stand-in for the appcompat MenuBuilder.Callback (library internals merged into first-commit code; no app job runs through it).
package i;

import android.view.MenuItem;

public interface k_2 {
    boolean e(m_2 menu, MenuItem item);

    void a(m_2 menu);
}
