// Stand-in for the Firebase measurement app-state component (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class ApplicationState {
    public Object target;
    public SessionManager session;

    public void flush() {
    }
}
