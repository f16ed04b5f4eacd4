// Stand-in for the play-services client's ConnectionProgressReportCallbacks (library internals merged into first-commit code; no app job runs through it).
package client;

import connection.ConnectionStatus;

public interface ConnectionReportCallbacks {
    void onConnectionReport(ConnectionStatus status);
}
