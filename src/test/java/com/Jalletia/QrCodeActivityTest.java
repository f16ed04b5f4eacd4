/*
 * Drives QrCodeActivity against cameras registered on the Robolectric CameraManager: a decoded
 * code ends the scan and is handed back to HomeActivity, camera failures end the scan, and the
 * zoom and torch controls change the capture request. addCamera registers characteristics, scanner
 * starts the activity and gives its TextureView a surface, and jpeg turns bitmaps into frames the
 * test writes into previewBuffer. Work the activity does off the test's thread is waited for with
 * StandIn.await, which runs the main looper between polls. The ja-rJP qualifier runs every test
 * under the Japanese locale and region.
 */
package com.Jalletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.QrCodeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class QrCodeActivityTest {

    /** Adds a camera to the host with the characteristics CameraSetupTask reads. */
    private static void addCamera(String id, int facing, Float maxZoom) {
        // A fresh characteristics object per call, so cameras added with different ids don't share
        // settings.
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // A flash is reported only for back-facing cameras.
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
        // Tests pass null here for cameras whose zoom they don't exercise.
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        // This 4000 by 3000 active array is the crop region at zoom 1 and the base the zoomed
        // crops are computed from.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, c);
    }

    /** Starts the scanner; the host then gives its preview view a surface, as drawing it would. */
    private static ActivityController<QrCodeActivity> scanner(Intent intent) {
        // setup runs the whole start-up sequence through to a resumed, visible activity before the
        // surface exists.
        ActivityController<QrCodeActivity> controller = Robolectric.buildActivity(QrCodeActivity.class, intent).setup();
        // Texture name 0; the surface is handed over only after setup, as a drawn view would get
        // it.
        controller.get().binding.textureView.setSurfaceTexture(new SurfaceTexture(0));
        return controller;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void aReadCodeIsStoredAndEndsTheScan() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // One back camera with a maximum digital zoom of 4.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, 4.0F);
        // Home is started first so that it sits below the scanner and can later be resumed to pick
        // up the result.
        ActivityController<HomeActivity> home = StandIn.home();
        QrCodeActivity qr = scanner(new Intent(app, QrCodeActivity.class)).get();
        // A non-null captureSession means the camera opened and its session was configured.
        StandIn.await(() -> qr.captureSession);

        // Frames of the preview as the camera's JPEGs, handed over as QrImageListener does. One
        // without a code is passed over; one with a code ends the scan.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // An all-white frame, with no code in it.
        bitmap.eraseColor(0xFFFFFFFF);
        qr.previewBuffer = jpeg(bitmap);
        // Setting decoding hands the buffer over; the activity clears it once the frame is
        // processed, which the next line waits for.
        qr.decoding = true;
        StandIn.await(() -> !qr.decoding);
        assertFalse(qr.isFinishing());
        assertNull(app.scanResult);

        // Encoded at 300 by 300 so each matrix cell maps to one pixel: black where set, white
        // elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.service.example/qr/42", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        qr.previewBuffer = jpeg(bitmap);
        qr.decoding = true;
        // Finishing is the sign that a code was read.
        StandIn.await(qr::isFinishing);
        assertEquals("https://www.service.example/qr/42", app.scanResult.text);
        // Ending the scan releases the camera and clears active.
        assertNull(qr.cameraDevice);
        assertFalse(qr.active);

        // Home comes back to the front and opens the read page once, as a link followed in it.
        home.pause().resume();
        // The result is cleared once used, so the page is opened only once.
        assertNull(app.scanResult);
        assertEquals("https://www.service.example/qr/42", shadowOf(home.get().webView).getLastLoadedUrl());
        assertTrue(app.pageLoaded);
    }

    @Test
    public void cameraFailuresEndTheScan() throws Exception {
        // No camera: opening fails, the message's button ends the scan.
        QrCodeActivity qr = scanner(null).get();
        // The alert is found under the fragment tag "dialog".
        DialogFragment shown = StandIn.await(() -> (DialogFragment) qr.getSupportFragmentManager().findFragmentByTag("dialog"));
        TextView message = shown.getDialog().findViewById(R.id.alert_message);
        assertEquals(qr.getString(R.string.qr_camera_open_fail), message.getText().toString());
        // one_button is the alert's single button.
        shown.getDialog().findViewById(R.id.one_button).performClick();
        StandIn.await(qr::isFinishing);

        // The camera is lost while the screen is paused: no dialog, the scan ends on resume.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, null);
        ActivityController<QrCodeActivity> controller = scanner(null);
        QrCodeActivity lost = controller.get();
        StandIn.await(() -> lost.captureSession);
        // Pausing first makes the disconnect arrive while the screen is not resumed.
        controller.pause();
        shadowOf((CameraManager) lost.getSystemService(Context.CAMERA_SERVICE)).triggerDisconnect();
        // A non-null pendingTask means the failure was kept for later instead of shown as a
        // dialog.
        StandIn.await(() -> lost.pendingTask);
        assertNull(lost.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Resuming runs the kept failure, which finishes the scan.
        controller.resume();
        StandIn.await(lost::isFinishing);
        assertNull(lost.cameraDevice);
    }

    @Test
    public void scanStartOpensTheBackCameraWithZoomWithinOneAndMaxZoom() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The front camera is listed first; the later check on device id "1" shows the back camera
        // is chosen over the first listed.
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT, null);
        addCamera("1", CameraCharacteristics.LENS_FACING_BACK, 2.5F);
        HomeActivity home = StandIn.home().get();
        // A URL with the ScanStart query is taken over by the client, which returns true instead
        // of loading it, and the scanner start follows.
        assertTrue(home.webAppClient.shouldOverrideUrlLoading(home.webView, StandIn.request("https://www.service.example/page/top?ScanStart", true)));
        Intent started = StandIn.await(() -> shadowOf(home).getNextStartedActivity());
        // The intent Home started is used as is, so the scanner sees the same extras.
        QrCodeActivity qr = scanner(started).get();
        // Zoom tapped as soon as it shows, before the session is configured: nothing changes.
        for (int i = 0; qr.binding.zoomInButton.getVisibility() != View.VISIBLE; i++) {
            assertTrue("timed out", i < 2000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(qr.captureSession);
        qr.binding.zoomInButton.performClick();
        assertEquals(1F, qr.zoom, 0F);
        StandIn.await(() -> qr.captureSession);
        assertEquals("1", qr.cameraDevice.getId());
        assertEquals(View.VISIBLE, qr.binding.flashToggle.getVisibility());
        assertEquals(View.VISIBLE, qr.binding.zoomInButton.getVisibility());
        // At zoom 1 zooming out is disabled, 1 being the lower bound.
        assertFalse(qr.binding.zoomOutButton.isEnabled());

        qr.binding.zoomInButton.performClick();
        qr.binding.zoomInButton.performClick();
        // Two taps reach the camera's maximum of 2.5 and no more.
        assertEquals(2.5F, qr.zoom, 0F);
        // The crop is the active array divided by zoom and centred: 4000 / 2.5 = 1600 wide, 3000 /
        // 2.5 = 1200 high, offset (4000 - 1600) / 2 = 1200 and (3000 - 1200) / 2 = 900, giving
        // Rect(1200, 900, 2800, 2100).
        assertEquals(new Rect(1200, 900, 2800, 2100), qr.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        assertFalse(qr.binding.zoomInButton.isEnabled());
        assertTrue(qr.binding.zoomOutButton.isEnabled());

        qr.binding.zoomOutButton.performClick();
        qr.binding.zoomOutButton.performClick();
        assertEquals(1F, qr.zoom, 0F);
        // Back at zoom 1 the crop is the full active array again.
        assertEquals(new Rect(0, 0, 4000, 3000), qr.requestBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        assertFalse(qr.binding.zoomOutButton.isEnabled());

        qr.binding.flashToggle.performClick();
        // The toggle sets the request's flash mode to torch.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) qr.requestBuilder.get(CaptureRequest.FLASH_MODE));
        qr.binding.closeButton.performClick();
        StandIn.await(qr::isFinishing);
    }
}
