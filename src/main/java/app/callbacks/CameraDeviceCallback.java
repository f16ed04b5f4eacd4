/*
 * Camera2 device callback for the QR scanner. A disconnect or an error ends the scan through
 * returnResult with a message. A successful open stores the device on the activity and hands
 * session setup to the UI thread.
 */
package app.callbacks;

import android.hardware.camera2.CameraDevice;

import app.loader.AppUtils;

import com.Jalletia.R;
import com.Jalletia.view.QrCodeActivity;

public final class CameraDeviceCallback extends CameraDevice.StateCallback {

    public final QrCodeActivity activity;


    public CameraDeviceCallback(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisconnected(CameraDevice device) {
        QrCodeActivity activity = this.activity;
        String message = activity.getString(R.string.qr_camera_disconnected);
        activity.returnResult(message);
    }


    @Override
    public final void onError(CameraDevice device, int error) {
        QrCodeActivity activity12 = activity;
        StringBuilder builder = new StringBuilder();

        // The message is the localized failure text followed by the numeric error code in
        // parentheses, so code 4 gives the text then (4).
        builder.append(activity12.getString(R.string.qr_camera_fail));
        builder.append("(");
        builder.append(error);
        builder.append(")");
        String message = builder.toString();
        activity12.returnResult(message);
    }

    @Override
    public final void onOpened(CameraDevice camera) {

        // Here the scanning camera device has been opened
        QrCodeActivity activity = this.activity;
        activity.cameraDevice = camera;
        activity.getClass();
        // The device must be stored before CameraSetupTask mode 1 runs, because that step builds
        // its capture request from it.
        AppUtils.runOnUi(activity, new CameraSetupTask(activity, 1));
    }
}
