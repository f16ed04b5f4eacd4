// Stand-in for the transport library's Provider (library internals merged into first-commit code; no app job runs through it).
package inject;

public interface Provider {
    Object get();
}
