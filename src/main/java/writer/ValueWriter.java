/*
 * Declares a writer of boolean, int, long and object values keyed by FieldDescriptor; each method
 * returns a ValueWriter, so calls can be chained, and may throw IOException.
 */
package writer;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter writeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException;

    ValueWriter writeInt(FieldDescriptor fieldDescriptor, int value) throws IOException;

    ValueWriter writeLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

    ValueWriter writeObject(FieldDescriptor fieldDescriptor, Object value) throws IOException;
}
