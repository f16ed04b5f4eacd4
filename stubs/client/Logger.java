// Stand-in for the play-services client logger (library internals merged into first-commit code; no app job runs through it).
package client;

public class Logger {
    public void log(String message) {
    }
}
