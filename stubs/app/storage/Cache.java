// Stand-in for the transport library's ClientHealthMetricsStore (library internals merged into first-commit code; no app job runs through it).
package app.storage;

public class Cache {
}
