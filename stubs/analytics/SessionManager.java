// Stand-in for the Firebase measurement session manager (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class SessionManager {
    public ScheduledTask scheduledTask;

    public void record(boolean a, boolean b, long params) {
    }

    public interface ScheduledTask {
        void cancel();
    }
}
