// Stand-in for the play-services OnFailureListener (library internals merged into first-commit code; no app job runs through it).
package app.tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
