// Stand-in for the appcompat AlertController button handler (library internals merged into first-commit code; no app job runs through it).
package app.alert;

import java.lang.ref.WeakReference;

public class WeakDialogRef {
    public WeakReference dialog;
}
