// Stand-in for the core library's AccessibilityNodeProviderCompat wrapper (library internals merged into first-commit code; no app job runs through it).
package accessibility;

public class NodeProviderWrapper {
    public NodeProviderWrapper(Object compat) {
    }
}
