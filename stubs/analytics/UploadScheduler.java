// Stand-in for the Firebase measurement upload scheduler (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class UploadScheduler {
    public TimestampStore timestamp;

    public UploadScheduler(Measurement hub) {
    }

    public void initialize() {
    }
}
