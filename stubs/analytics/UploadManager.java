// Stand-in for the Firebase measurement upload manager (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class UploadManager {
    public UploadManager(Measurement hub) {
    }

    public void initialize() {
    }

    public void prepare() {
    }
}
