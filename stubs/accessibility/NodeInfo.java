// Stand-in for the core library's AccessibilityNodeInfoCompat (library internals merged into first-commit code; no app job runs through it).
package accessibility;

public class NodeInfo {
}
