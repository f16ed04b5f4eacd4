// Stand-in for the Firebase measurement hub (library internals merged into first-commit code; no app job runs through it).
package analytics;

public class Measurement {
    public Uploader uploader;
    public UploadManager uploadManager;
    public AppContext appContext;
    public UploadScheduler uploadScheduler;
    public ComponentStarter componentStarter;
    public ServiceTask serviceTask;
    public ActivityTracker activityTracker;
    public SessionController sessionController;
    public int componentsRegistered;
    public int componentsInitialized;
    public boolean initialized;

    public Worker worker() {
        return null;
    }

    public ConfigHolder configHolder() {
        return null;
    }

    public DiagnosticsLogger logger() {
        return null;
    }

    public Object clock() {
        return null;
    }

    public void start() {
    }

    public static void checkInitialized(UploadManager uploadManager) {
    }

    public interface Worker {
        void checkOnThread();
    }
}
