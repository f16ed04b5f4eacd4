// Stand-in for the Firebase measurement service state (library internals merged into first-commit code; no app job runs through it).
package analytics;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceState {
    public AtomicBoolean background;
}
