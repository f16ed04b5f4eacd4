// Stand-in for the play-services BaseGmsClient (library internals merged into first-commit code; no app job runs through it).
package client;

import java.util.Set;

public class ServiceClient {
    public ConnectionFailedListener failedListener;

    public Set getScopes() {
        // Null; library gives empty set.
        return null;
    }

    public void requestService(Object accessor, Set scopes) {
    }
}
