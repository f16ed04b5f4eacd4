// Stand-in for the play-services Preconditions (library internals merged into first-commit code; no app job runs through it).
package common;

public class Checks {
    /**
     * Accepts null; the library throws.
     */
    public static void checkNotNull(Object reference) {
    }
}
