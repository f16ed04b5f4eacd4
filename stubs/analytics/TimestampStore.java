// Stand-in for a Firebase measurement long preference (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class TimestampStore {
    public long get() {
        return 0;
    }

    public void set(long value) {
    }
}
