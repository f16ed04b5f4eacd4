// Stand-in for the barcode scanner library's AutoFocusManager (library internals merged into first-commit code; no app job runs through it).
package camera;

public class AutoFocusTask {
    public boolean focusing;

    public void restart() {
    }
}
