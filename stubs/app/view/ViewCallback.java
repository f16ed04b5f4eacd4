// Stand-in for a library marker interface (library internals merged into first-commit code; no app job runs through it).
package app.view;

public interface ViewCallback {
}
