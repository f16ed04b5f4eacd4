// Stand-in for the barcode scanner library's CameraManager (library internals merged into first-commit code; no app job runs through it).
package camera;

public class CameraController {
    public android.hardware.Camera camera;
    public boolean previewing;
    public PreviewCallback previewCallback;
}
