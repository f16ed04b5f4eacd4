// Stand-in for the play-services client connector (library internals merged into first-commit code; no app job runs through it).
package service;

import client.Logger;

public class ServiceConnector {
    public Logger logger;

    public void disconnect() {
    }
}
