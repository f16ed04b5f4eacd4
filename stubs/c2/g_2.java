// Stand-in for the encoder library's ValueEncoderContext interface (library internals merged into first-commit code; no app job runs through it).
package c2;

import java.io.IOException;

public interface g_2 {
    g_2 a(String value) throws IOException;

    g_2 b(boolean value) throws IOException;
}
