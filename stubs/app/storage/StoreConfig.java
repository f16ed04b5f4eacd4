// Stand-in for the transport library's EventStore (library internals merged into first-commit code; no app job runs through it).
package app.storage;

public class StoreConfig {
}
