// Stand-in for the transport library's clock (library internals merged into first-commit code; no app job runs through it).
package app.metrics;

public class Metrics {
}
