// Stand-in for the Firebase measurement network callback (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

import java.io.IOException;
import java.util.Map;

public interface NetworkCallback {
    void onResponse(String url, int code, IOException e, byte[] data, Map headers);
}
