// Stand-in for the core library's TypefaceCompatUtil.mmap (library internals merged into first-commit code; no app job runs through it).
package app.io;

import android.content.Context;
import android.net.Uri;
import java.nio.MappedByteBuffer;

public class FileMapper {
    public static MappedByteBuffer mapBuffer(Context context, Uri uri) {
        return null;
    }
}
