// Stand-in for the Firebase measurement network response handler (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

import java.io.IOException;
import java.util.Map;

public class NetworkResponseHandler {
    public void handleResponse(String url, int code, IOException e, byte[] data, Map headers) {
    }
}
