// Stand-in for the crash reporter's CommonUtils stream helpers (library internals merged into first-commit code; no app job runs through it).
package io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String streamToString(InputStream stream) throws IOException {
        // Null; the library reads the stream.
        return null;
    }

    public static void closeOrLog(Closeable closeable, String message) {
    }
}
