// Stand-in for the Firebase measurement event logger (library internals merged into first-commit code; no app job runs through it).
package analytics;

import android.os.Bundle;

public class EventLogger {
    public void logEvent(String name, Bundle params, String origin, String eventName) {
    }
}
