// Stand-in for the Firebase measurement host (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class AnalyticsComponents {
    public DiagnosticsLogger logger;
    public ServiceState state;
    public ConfigHolder config;
    public EventLogger eventLogger;

    public static void checkLogger(DiagnosticsLogger logger) {
    }

    public static void checkState(ServiceState state) {
    }

    public static void checkEventLogger(EventLogger eventLogger) {
    }
}
