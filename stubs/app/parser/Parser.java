// Stand-in for the emoji2 MetadataListReader (library internals merged into first-commit code; no app job runs through it).
package app.parser;

import java.io.IOException;
import java.nio.MappedByteBuffer;

public class Parser {
    public static Object parse(MappedByteBuffer buffer) throws IOException {
        return null;
    }
}
