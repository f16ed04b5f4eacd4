// Stand-in for the Firebase measurement network-state component (library internals merged into first-commit code; no app job runs through it).
package i1;

public class P_2 {
    public boolean z() {
        return false;
    }
}
