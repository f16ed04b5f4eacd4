// Stand-in for the Firebase AnalyticsConnector (library internals merged into first-commit code; no app job runs through it).
package analytics;

public interface AnalyticsConnector {
}
