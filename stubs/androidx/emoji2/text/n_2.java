// Stand-in for the emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader (library internals merged into first-commit code; no app job runs through it).
package androidx.emoji2.text;

import android.content.Context;
import app.async.ResultCallback;
import app.measurement.task.FontResult;

public class n_2 {
    public Context a;
    public Object d;
    public ResultCallback h;

    public void b() {
    }

    public FontResult c() {
        return null;
    }
}
