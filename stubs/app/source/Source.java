// Stand-in for the transport library's Provider (library internals merged into first-commit code; no app job runs through it).
package app.source;

public interface Source {
    Object get();
}
