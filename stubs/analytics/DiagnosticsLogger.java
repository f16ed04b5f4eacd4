// Stand-in for the Firebase measurement logger (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class DiagnosticsLogger {
    public Channel infoLog;
    public Channel errorLog;

    public static class Channel {
        public void log(String message) {
        }

        public void logValues(String message, Object first, Object second) {
        }
    }
}
