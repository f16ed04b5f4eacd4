// Stand-in for the barcode scanner library's CameraInstance (holder of the CameraManager) (library internals merged into first-commit code; no app job runs through it).
package camera;

public class CameraHolder {
    public CameraController manager;
}
