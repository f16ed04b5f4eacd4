// Stand-in for the core library's TypefaceCompat implementation (library internals merged into first-commit code; no app job runs through it).
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;
import app.measurement.task.FontResult;

public class FontBuilder {
    public static FontBuilder instance;

    /**
     * Always null; the library builds a typeface.
     */
    public Typeface createTypeface(Context context, FontResult[] fonts, int style) {
        return null;
    }
}
