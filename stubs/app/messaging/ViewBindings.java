// Stand-in for the emoji2 MetadataRepo (library internals merged into first-commit code; no app job runs through it).
package app.messaging;

import android.graphics.Typeface;

public class ViewBindings {
    public ViewBindings(Typeface typeface, Object metadata) {
    }
}
