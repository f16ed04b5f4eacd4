// Stand-in for the transport library's WorkScheduler (library internals merged into first-commit code; no app job runs through it).
package app.dispatch;

public class WorkScheduler {
}
