package app.callbacks;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;

import com.Jalletia.R;
import com.Jalletia.view.QrCodeActivity;

/**
 * Mode 0 is passed with SessionConfiguration on API 28 and later, mode 1 with the surface-list
 * overload; both modes act the same.
 */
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
                QrCodeActivity activity0 = activity;
                // If the session cannot be configured, the scan ends with the configure-failure
                // message.
                activity0.returnResult(activity0.activity.getString(R.string.qr_camera_configure_fail));
                return;

            default:
               QrCodeActivity activity1 = activity;
                activity1.returnResult(activity1.activity.getString(R.string.qr_camera_configure_fail));
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {

       switch (mode){
           case 0:

               QrCodeActivity activity1 = activity;
               // The session is stored before the repeating request starts. ControlClickListener
               // resends changed requests through it, and cleanup closes it.
               activity1.captureSession = session;

               try {
                   // With a null callback and handler, no per-frame results are delivered, but
                   // frames still reach both target surfaces.
                   activity1.captureSession.setRepeatingRequest(activity1.requestBuilder.build(), (CameraCaptureSession.CaptureCallback)null, (Handler)null);
               } catch (CameraAccessException e) {
                   // Failing to start the repeating preview ends the scan.
                   activity1.returnResult(activity1.getString(R.string.qr_camera_session_fail));
               }

               return;
           default:

               QrCodeActivity activity2 = activity;
               activity2.captureSession = session;

               try {
                   activity2.captureSession.setRepeatingRequest(activity2.requestBuilder.build(), (CameraCaptureSession.CaptureCallback)null, (Handler)null);
               } catch (CameraAccessException e) {
                   activity2.returnResult(activity2.getString(R.string.qr_camera_session_fail));
               }

               return;
       }
    }
}
