// Stand-in for the play-services client's BaseOnConnectionFailedListener (library internals merged into first-commit code; no app job runs through it).
package client;

import connection.ConnectionStatus;

public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionStatus status);
}
