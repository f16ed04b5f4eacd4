// Stand-in for the core library's FontsContractCompat.FontInfo as emoji2 reads it (library internals merged into first-commit code; no app job runs through it).
package app.measurement.task;

import android.net.Uri;

public class FontResult {
    public int statusCode;
    public Uri path;
}
