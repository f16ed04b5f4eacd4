// Stand-in for the play-services OnSuccessListener (library internals merged into first-commit code; no app job runs through it).
package app.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
