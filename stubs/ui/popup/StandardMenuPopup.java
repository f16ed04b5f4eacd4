// Stand-in for the appcompat StandardMenuPopup (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

import android.content.Context;
import android.view.View;

public class StandardMenuPopup extends MenuPopup {
    public StandardMenuPopup(Context context, View anchor, int styleRes, boolean overflowOnly) {
    }
}
