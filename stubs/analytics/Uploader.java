// Stand-in for the Firebase measurement uploader (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class Uploader {
    public Uploader(Measurement hub) {
    }
}
