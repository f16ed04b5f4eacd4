// Stand-in for the encoder library's EncodingException (library internals merged into first-commit code; no app job runs through it).
package c2;

public final class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
