// Stand-in for the Firebase AnalyticsConnectorImpl (library internals merged into first-commit code; no app job runs through it).
package analytics;

import android.os.Bundle;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Does nothing here; Firebase's AnalyticsConnectorImpl.logEvent forwards valid events to
     * measurement.
     */
    public void logEvent(String origin, String name, Bundle params) {
    }
}
