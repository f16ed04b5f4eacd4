// Stand-in for the transport library's SynchronizationGuard (library internals merged into first-commit code; no app job runs through it).
package app.events;

public interface EventBus {
}
