// Stand-in for the transport library's SQLiteEventStore (library internals merged into first-commit code; no app job runs through it).
package app.storage;

import app.events.EventBus;

public class LocalStore implements EventBus {
    public void register(Object criticalSection) {
    }
}
