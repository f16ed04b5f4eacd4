// Stand-in for the emoji2 TextView helper (library internals merged into first-commit code; no app job runs through it).
package text;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView view) {
    }
}
