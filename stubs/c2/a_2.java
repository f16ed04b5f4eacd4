// Stand-in for the encoder library's Encoder interface (library internals merged into first-commit code; no app job runs through it).
package c2;

import java.io.IOException;

public interface a_2 {
    void a(Object value, Object context) throws IOException;
}
