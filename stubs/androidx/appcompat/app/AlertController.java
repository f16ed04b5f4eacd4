// Stand-in for the appcompat AlertController.RecycleListView (library internals merged into first-commit code; no app job runs through it).
package androidx.appcompat.app;

public class AlertController {
    /**
     * Plain class here; appcompat's RecycleListView extends ListView.
     */
    public static class RecycleListView {
    }
}
