/*
 * Capture session callback that stores the configured session on the activity and starts the
 * repeating preview request built by CameraSetupTask. A configuration or access failure ends the
 * scan with a message. Both modes behave the same way: mode 0 comes with the executor-based
 * session and mode 1 with the handler-based one.
 */
package app.callbacks;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import com.Jalletia.R;
import com.Jalletia.view.QrCodeActivity;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    public final int mode;
    public final QrCodeActivity activity;

    public CaptureSessionCallback(QrCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {

        switch (mode){

            case 0:
                activity.returnResult(activity.activity.getString(R.string.qr_camera_configure_fail));
                return;

            default:
                activity.returnResult(activity.activity.getString(R.string.qr_camera_configure_fail));
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {

       switch (mode){
           case 0:

               activity.captureSession = session;

               try {
                   // The callback and handler are null because no per-frame results are needed;
                   // frames reach the texture view and the image reader through the request's
                   // targets. Later flash and zoom changes reissue this request from the same
                   // builder.
                   activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), null, null);
               } catch (CameraAccessException e) {
                   activity.returnResult(activity.getString(R.string.qr_camera_session_fail));
               }

               return;
           default:

               activity.captureSession = session;

               try {
                   activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), null, null);
               } catch (CameraAccessException e) {
                   activity.returnResult(activity.getString(R.string.qr_camera_session_fail));
               }

               return;
       }
    }
}
