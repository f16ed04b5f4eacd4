// Stand-in for the core library's ContentInfoCompat.BuilderCompat (library internals merged into first-commit code; no app job runs through it).
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoBuilder {
    ContentInfoWrapper build();

    void setExtras(Bundle extras);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
