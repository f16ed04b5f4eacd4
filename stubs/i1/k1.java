// Stand-in for the Firebase measurement network callback (library internals merged into first-commit code; no app job runs through it).
package i1;

import java.io.IOException;
import java.util.Map;

public interface k1 {
    void c(String url, int statusCode, IOException ex, byte[] body, Map headers);
}
