// Stand-in for the core library's ContentInfoCompat.Compat31Impl (library internals merged into first-commit code; no app job runs through it).
package content;

import android.view.ContentInfo;

public class PlatformContentInfo {
    public PlatformContentInfo(ContentInfo info) {
    }
}
