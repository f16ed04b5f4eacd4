// Stand-in for the lifecycle library's ThreadLocal flag holder (library internals merged into first-commit code; no app job runs through it).
package bindings;

public class ViewBindings {
    public Object threadFlag;
}
