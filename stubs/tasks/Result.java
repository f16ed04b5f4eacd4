// Stand-in for the play-services tasks Task (library internals merged into first-commit code; no app job runs through it).
package tasks;

public class Result {
    /**
     * Always false, unlike a Task that completed successfully.
     */
    public boolean isSuccessful() {
        return false;
    }

    public Object getResult() {
        return null;
    }

    public Exception getException() {
        return null;
    }

    public void setException(Exception exception) {
    }
}
