// Stand-in for a Firebase measurement log channel (library internals merged into first-commit code; no app job runs through it).
package i1;

public class J_2 {
    public void a(String message) {
    }

    public void b(Object value, String message) {
    }

    public void c(String message, Object first, Object second) {
    }

    public void d(String message, Object first, Object second, Object third) {
    }
}
