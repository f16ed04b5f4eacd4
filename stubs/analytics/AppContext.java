// Stand-in for the Firebase measurement app context (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class AppContext {
}
