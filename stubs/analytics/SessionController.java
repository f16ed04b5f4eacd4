// Stand-in for the Firebase measurement session controller (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class SessionController {
    public ApplicationState manager;

    public SessionController(Measurement hub) {
    }
}
