// Stand-in for the measurement library's OnEventListener (library internals merged into first-commit code; no app job runs through it).
package events;

public interface OnEventListener {
}
