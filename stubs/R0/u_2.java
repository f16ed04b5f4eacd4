// Stand-in for a Kotlin null-check helper of the measurement library (library internals merged into first-commit code; no app job runs through it).
package R0;

public class u_2 {
    public static void g(Object value) {
    }
}
