// Stand-in for the appcompat MenuBuilder and its Callback (library internals merged into first-commit code; no app job runs through it).
package androidx.appcompat.view.menu;

import android.view.MenuItem;

/**
 * Plain class here; appcompat's MenuBuilder implements the Menu interface.
 */
public class MenuBuilder {
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
