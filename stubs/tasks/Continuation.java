// Stand-in for the play-services tasks Continuation (library internals merged into first-commit code; no app job runs through it).
package tasks;

public interface Continuation {
    Object then(Result result) throws Exception;
}
