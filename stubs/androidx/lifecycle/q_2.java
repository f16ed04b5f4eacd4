// Stand-in for the lifecycle library's LifecycleRegistry (library internals merged into first-commit code; no app job runs through it).
package androidx.lifecycle;

public class q_2 {
    public void d(i_2 event) {
    }
}
