// Stand-in for the Lottie TrimPathContent (library internals merged into first-commit code; no app job runs through it).
package l0;

public class t_2 {
    public boolean a;
    public Animation d;
    public Animation e;
    public Animation f;

    public interface Animation {
        float l();
    }
}
