// Stand-in for the core library's WindowInsetsCompat (library internals merged into first-commit code; no app job runs through it).
package G;

public class e0_2 {
    public c0_2 a;

    public int d() {
        return 0;
    }
}
