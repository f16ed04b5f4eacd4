// Stand-in for the Firebase messaging service intent task (library internals merged into first-commit code; no app job runs through it).
package app.messaging;

import android.content.Intent;

public class IntentTask {
    public Intent intent;
    public Completion completion;

    public interface Completion {
        void finish(Object result);
    }
}
