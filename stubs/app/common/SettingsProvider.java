// Stand-in for the transport library's settings provider (library internals merged into first-commit code; no app job runs through it).
package app.common;

public class SettingsProvider {
    public Object get() {
        return null;
    }
}
