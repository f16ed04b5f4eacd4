// Stand-in for the emoji2 trace level (library internals merged into first-commit code; no app job runs through it).
package app.trace;

public class EmojiTrace {
    public static int level;
}
