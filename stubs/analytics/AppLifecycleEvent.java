// Stand-in for the Firebase measurement app-background event (library internals merged into first-commit code; no app job runs through it).
package analytics;

import app.support.BinaryBitmapWrapper;

public class AppLifecycleEvent {
    public BinaryBitmapWrapper wrapper;
    public long eventParams;
    public String eventName;
}
