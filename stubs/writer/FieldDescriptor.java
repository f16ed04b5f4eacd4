// Stand-in for the encoder library's FieldDescriptor as named by the unused writer.ValueWriter (library internals merged into first-commit code; no app job runs through it).
package writer;

public final class FieldDescriptor {
}
