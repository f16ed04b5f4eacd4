// Stand-in for the play-services tasks TaskCompletionSource (library internals merged into first-commit code; no app job runs through it).
package tasks;

public class SettingsListener {
    public Result task;

    /**
     * Ignored here; TaskCompletionSource.setResult completes its task.
     */
    public void setResult(Object result) {
    }
}
