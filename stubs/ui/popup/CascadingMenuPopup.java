// Stand-in for the appcompat CascadingMenuPopup (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

import androidx.appcompat.view.menu.MenuBuilder;

import android.content.Context;
import android.view.View;

public class CascadingMenuPopup extends MenuPopup {
    public CascadingMenuPopup(int styleRes, Context context, View anchor, MenuBuilder menu, boolean overflowOnly) {
    }
}
