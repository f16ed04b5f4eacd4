// Stand-in for the Firebase measurement logger (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

public class MeasurementLogger {
    public Channel error;

    public static class Channel {
        public void logTwoArgs(String message, Object first, Object second) {
        }

        public void logThreeArgs(String message, Object first, Object second, Object third) {
        }
    }
}
