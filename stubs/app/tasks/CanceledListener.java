// Stand-in for the play-services OnCanceledListener (library internals merged into first-commit code; no app job runs through it).
package app.tasks;

public interface CanceledListener {
    void onCanceled();
}
