// Stand-in for the crash reporter's AnalyticsEventLogger (library internals merged into first-commit code; no app job runs through it).
package logging;

import android.os.Bundle;

public interface EventLogger {
    void logEvent(Bundle params);
}
