// Stand-in for the lifecycle library's ProcessLifecycleOwner internals (library internals merged into first-commit code; no app job runs through it).
package androidx.lifecycle;

public class y_2 {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public LifecycleRegistry f;
}
