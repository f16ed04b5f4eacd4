// Stand-in for the core library's ContentInfoCompat (library internals merged into first-commit code; no app job runs through it).
package viewcompat;

import content.PlatformContentInfo;

public class ContentInfoWrapper {
    public ContentInfoWrapper(PlatformContentInfo info) {
    }
}
