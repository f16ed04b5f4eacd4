// Stand-in for a Firebase measurement long preference (library internals merged into first-commit code; no app job runs through it).
package i1;

public class T_2 {
    public void b(long value) {
    }
}
