// Stand-in for the encoder library's ObjectEncoderContext interface (library internals merged into first-commit code; no app job runs through it).
package c2;

import java.io.IOException;

public interface e_2 {
    e_2 c(c descriptor, Object value) throws IOException;

    e_2 d(c descriptor, long value) throws IOException;

    e_2 e(c descriptor, int value) throws IOException;

    e_2 f(c descriptor, boolean value) throws IOException;
}
