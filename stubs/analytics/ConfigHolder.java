// Stand-in for the Firebase measurement config (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class ConfigHolder {
    public AppContext appContext;

    public boolean isEnabled() {
        return false;
    }
}
