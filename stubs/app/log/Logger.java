// Stand-in for the Lottie Logger (library internals merged into first-commit code; no app job runs through it).
package app.log;

public class Logger {
    public static void warn(String message, Throwable error) {
    }
}
