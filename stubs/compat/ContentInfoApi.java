// Stand-in for the core library's ContentInfoCompat API-31 helper (library internals merged into first-commit code; no app job runs through it).
package compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public class ContentInfoApi {
    public static ContentInfo.Builder createBuilder(ClipData clip, int source) {
        // Null where the library builds a ContentInfo.Builder.
        return null;
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
    }

    public static void setFlags(ContentInfo.Builder builder, int flags) {
    }
}
