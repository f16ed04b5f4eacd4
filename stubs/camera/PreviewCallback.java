// Stand-in for the barcode scanner library's CameraManager.CameraPreviewCallback (library internals merged into first-commit code; no app job runs through it).
package camera;

import android.hardware.Camera;

public class PreviewCallback implements Camera.PreviewCallback {
    public Object dispatcher;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
