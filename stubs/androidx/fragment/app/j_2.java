// Stand-in for the fragment library's DialogFragment internals read on its dismiss path (library internals merged into first-commit code; no app job runs through it).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class j_2 {
    public DialogInterface.OnDismissListener U;
    public Dialog c0;
}
