/*
 * Click handler shared by the scanner's controls, where mode picks the control: 0 toggles the
 * flash, 1 zooms in, 2 zooms out, and any other value ends the scan. Flash and zoom edit the
 * activity's shared request builder and then reissue it as the session's repeating request,
 * because changing the builder alone leaves the running request as it was. Both do nothing until
 * CameraSetupTask and CaptureSessionCallback have set the builder and the session.
 */
package app.callbacks;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.View;
import android.widget.ToggleButton;

import com.Jalletia.R;
import com.Jalletia.view.QrCodeActivity;

public final class ControlClickListener implements View.OnClickListener {
    public final int mode;
    public final QrCodeActivity activity;

    public ControlClickListener(QrCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        QrCodeActivity activity = this.activity;

        switch(mode)  {
            case 0:
                if (activity.requestBuilder != null && activity.captureSession != null) {
                    try {
                        // findViewById on the clicked view returns that view itself when its id
                        // matches, so this reads the toggle's own checked state. FLASH_MODE 2 is
                        // torch and 0 is off.
                        if (((ToggleButton)view.findViewById(R.id.qrToggleFlash)).isChecked()) {
                            activity.requestBuilder.set(CaptureRequest.FLASH_MODE, 2);
                        } else {
                            activity.requestBuilder.set(CaptureRequest.FLASH_MODE, 0);
                        }

                        activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), (CaptureCallback)null, (Handler)null);
                    } catch (Exception e) { }
                }

                return;
            case 1:
                // Like the flash toggle, zoom waits until the request builder and the session exist.
                if (activity.requestBuilder == null || activity.captureSession == null) {
                    return;
                }
                // adjustZoom supplies the crop rectangle, and the button check reads activity.zoom
                // after that call. So with maxZoom 4, the step that brings zoom to 4 disables
                // zoom-in.
                Rect rectIn = QrCodeActivity.adjustZoom(activity, true );
                if (activity.zoom >= activity.maxZoom) {

                    activity.binding.zoomInButton.setEnabled(false);
                    activity.binding.zoomOutButton.setEnabled(true);

                } else {
                    activity.binding.zoomInButton.setEnabled(true);
                    activity.binding.zoomOutButton.setEnabled(true);
                }

                activity.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rectIn);

                try {
                    activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), (CaptureCallback)null, (Handler)null);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                if (activity.requestBuilder == null || activity.captureSession == null) {
                    return;
                }
                Rect rectOut = QrCodeActivity.adjustZoom(activity, false );
                // Zoom-out is disabled once zoom is back at 1.0 or below, the level
                // CameraSetupTask starts from.
                if (activity.zoom <= 1.0F) {
                    activity.binding.zoomInButton.setEnabled(true);
                    activity.binding.zoomOutButton.setEnabled(false);
                } else {
                    activity.binding.zoomInButton.setEnabled(true);
                    activity.binding.zoomOutButton.setEnabled(true);
                }

                activity.requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rectOut);

                try {
                    activity.captureSession.setRepeatingRequest(activity.requestBuilder.build(), (CaptureCallback) null, (Handler) null);
                }catch (CameraAccessException i) {
                    i.printStackTrace();
                }
                return;
            default:
                // Mode 3, which the close button uses, lands here.
                activity.finishScan();
        }
    }
}
