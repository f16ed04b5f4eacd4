// Stand-in for the Firebase measurement host (library internals merged into first-commit code; no app job runs through it).
package i1;

public class i0_2 {
    public L_2 i;
    public Object n;

    public static void k(Object component) {
    }
}
