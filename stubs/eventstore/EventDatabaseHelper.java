// Stand-in for the transport library's SchemaManager (library internals merged into first-commit code; no app job runs through it).
package eventstore;

import android.content.Context;

public class EventDatabaseHelper {
    public static int SCHEMA_VERSION;

    public EventDatabaseHelper(int version, Context context, String name) {
    }
}
