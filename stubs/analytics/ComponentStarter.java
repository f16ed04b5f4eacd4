// Stand-in for a Firebase measurement upload component (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class ComponentStarter {
    public ComponentStarter(Measurement hub) {
    }

    public void initialize() {
    }
}
