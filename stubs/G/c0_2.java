// Stand-in for the core library's WindowInsetsCompat.Impl (library internals merged into first-commit code; no app job runs through it).
package G;

public class c0_2 {
    public boolean m() {
        return false;
    }
}
