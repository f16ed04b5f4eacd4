// Stand-in for the play-services ConnectionResult (library internals merged into first-commit code; no app job runs through it).
package connection;

public class ConnectionStatus {
    public int statusCode;
}
