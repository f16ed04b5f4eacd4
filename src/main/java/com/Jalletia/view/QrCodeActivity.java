/*
 * Runs a camera2 QR scan screen: onCreate sizes the masks and scan frame, then starts two worker
 * threads, one that sets the camera up and one that decodes frames while active stays true. The
 * camera objects, zoom state, scan rectangle and preview buffer sit in public fields that those
 * tasks read and write, so the activity is their shared state. Zoom changes go through adjustZoom,
 * which returns the crop for the current zoom. A message reaches the user through returnResult,
 * and finishScan tears the camera down on the UI thread.
 */
package com.Jalletia.view;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Bundle;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import app.callbacks.BaseActivity;
import app.callbacks.CameraSetupTask;
import app.callbacks.PreviewDecoder;
import app.callbacks.ViewResizer;
import app.dialog.ConfirmDialogFragment;
import app.dispatch.DispatchTask;
import app.loader.ActionCallback;
import app.loader.AppUtils;

import com.Jalletia.R;
import com.Jalletia.application.MainApplication;

import app.support.BinaryBitmapWrapper;

/**
 * QR scanner: a camera2 preview with a JPEG image reader whose frames are decoded on a thread of
 * their own. A read code goes to MainApplication.scanResult; a camera error ends the scan through a
 * dialog.
 */
public class QrCodeActivity extends BaseActivity {
    /** Display rotation to degrees, read when a frame is turned upright. */
    public static final SparseIntArray orientations = new SparseIntArray();

    static {
        // Keys are the display rotation values 0 to 3; for example rotation 1 maps to 0 degrees
        // and rotation 3 to 180.
        orientations.append(0, 90);
        orientations.append(1, 0);
        orientations.append(2, 270);
        orientations.append(3, 180);
    }

    /**
     * Set to this at the very start of onCreate, and null before that.
     */
    public QrCodeActivity activity;
    public MainApplication mainApplication;
    public Binding binding;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder requestBuilder;
    public ImageReader imageReader;
    public Size previewSize;
    public int displayRotation;
    public boolean running;
    public float maxZoom;
    public float zoom;
    public boolean zoomEnabled;
    public Rect scanRect;
    /**
     * Volatile so that a write on one thread is seen by the decoder and setup threads without a
     * lock.
     */
    public volatile boolean active;
    /**
     * Volatile for the same cross-thread visibility as active.
     */
    public volatile boolean decoding;
    public byte[] previewBuffer;

    /** The views of activity_qr_code. */
    public static final class Binding {
        public final TextureView textureView;
        public final ToggleButton flashToggle;
        public final ImageButton zoomInButton;
        public final ImageButton zoomOutButton;
        public final ImageButton closeButton;
        public final View topMask;
        public final View bottomMask;
        public final View leftMask;
        public final View rightMask;
        public final View scanFrame;

        /**
         * Each lookup searches the activity's content, so a Binding must be built after
         * setContentView; an id missing from the layout leaves its field null.
         */
        public Binding(QrCodeActivity activity) {
            this.textureView = activity.findViewById(R.id.qrTextureView);
            this.flashToggle = activity.findViewById(R.id.qrToggleFlash);
            this.zoomInButton = activity.findViewById(R.id.qrZoomIn);
            this.zoomOutButton = activity.findViewById(R.id.qrZoomOut);
            this.closeButton = activity.findViewById(R.id.qrClose);
            this.topMask = activity.findViewById(R.id.qrTopMask);
            this.bottomMask = activity.findViewById(R.id.qrBottomMask);
            this.leftMask = activity.findViewById(R.id.qrLeftMask);
            this.rightMask = activity.findViewById(R.id.qrRightMask);
            this.scanFrame = activity.findViewById(R.id.qrScanFrame);
        }
    }

    /**
     * Steps zoom by 1 within [1, maxZoom] and returns the centred part of the active array that
     * shows at that zoom.
     */
    public static Rect adjustZoom(QrCodeActivity activity, boolean in) {
        // Zooming in stops at maxZoom and zooming out stops at 1, so repeated presses hold at the
        // ends. Example: with a 4000x3000 scanRect and maxZoom of at least 2, zooming in from 1
        // gives zoom 2, a 2000x1500 crop, left 1000 and top 750, so Rect(1000, 750, 3000, 2250).
        activity.zoom = in ? Math.min(activity.zoom + 1.0F, activity.maxZoom) : Math.max(activity.zoom - 1.0F, 1.0F);
        // The cast truncates the quotient, so a size that does not divide evenly rounds down.
        int width = (int) (activity.scanRect.width() / activity.zoom);
        int height = (int) (activity.scanRect.height() / activity.zoom);
        // The offsets are measured from 0,0 rather than from scanRect's own left and top, and they
        // split the leftover evenly on both sides.
        int left = (activity.scanRect.width() - width) / 2;
        int top = (activity.scanRect.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.mainApplication = (MainApplication) getApplication();
        setContentView(R.layout.activity_qr_code);
        this.binding = new Binding(this);
        // Masks and frame are sized from the screen width in dp and the density (modes 0 to 4).
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        float density = getResources().getDisplayMetrics().density;
        // post queues each resize to run on the UI thread after onCreate returns, and the resizes
        // run in order from mode 0 to mode 4.
        for (int mode = 0; mode <= 4; mode++) {
            this.binding.scanFrame.post(new ViewResizer(this, screenWidth, density, mode));
        }
        // The camera is set up once the preview surface exists; frames are decoded until
        // CameraSetupTask 2 clears active.
        this.active = true;
        // Setup and decoding each get a thread of their own so neither blocks the UI thread; both
        // start only after active is already true.
        new Thread(new DispatchTask(13, this)).start();
        new Thread(new PreviewDecoder(this, 0)).start();
    }

    /** Ends the scan: the camera is released and the screen closed. */
    public final void finishScan() {
        // The teardown is posted to the UI thread, so a worker thread can call this method.
        AppUtils.runOnUi(this, new CameraSetupTask(this, 2));
    }

    /** Shows the message; its button ends the scan. While paused the scan just ends on resume. */
    public final void returnResult(String message) {
        // One wrapper backs both the dialog's button callback and the deferred task, so both paths
        // end the scan the same way.
        BinaryBitmapWrapper wrapper = new BinaryBitmapWrapper(15, this);
        AppUtils.runOnUi(this, () -> {
            // paused is read when the posted block runs, not when returnResult was called, so a
            // pause in between still takes the deferred path; a DialogFragment cannot be shown
            // once the state is saved.
            if (this.paused) {
                this.pendingTask = new DispatchTask(14, wrapper);
            } else {
                new ConfirmDialogFragment(1, message, new ActionCallback(12, wrapper)).show(getSupportFragmentManager(), "dialog");
            }
        });
    }
}
