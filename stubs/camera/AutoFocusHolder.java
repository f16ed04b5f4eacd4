// Stand-in for the barcode scanner library's AutoFocusManager callback holder (library internals merged into first-commit code; no app job runs through it).
package camera;

public class AutoFocusHolder {
    public AutoFocusTask task;
}
