// Stand-in for a Firebase measurement upload component (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class ServiceTask {
    public ServiceTask(Measurement hub, int kind) {
    }

    public void initialize() {
    }
}
