/*
 * Drives the QR scanner's camera through steps chosen by mode, and every step writes shared fields
 * on the activity. Mode 0 picks a camera and records its flash, zoom, autofocus and preview-size
 * data. It also wires the on-screen controls, builds the image reader and opens the camera
 * asynchronously. Once CameraDeviceCallback reports the device open, mode 1 builds a preview
 * request aimed at the texture view and the image reader, then starts a capture session whose
 * callback begins the repeating request. Any other mode releases the session, device and reader
 * and finishes the activity.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;

import app.compat.SessionConfigFactory;
import app.loader.Action;
import app.measurement.task.SizeComparator;

import com.Jalletia.R;
import com.Jalletia.view.QrCodeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public final class CameraSetupTask implements Action {
    public final int mode;
    public final QrCodeActivity activity;

    public CameraSetupTask(QrCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        QrCodeActivity activity = this.activity;

        switch(mode){
            case 0: {
                // Here we obtain the camera and record its characteristics
                activity.cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

                try {
                    // An empty camera list makes cameraIds[0] throw, and the catch below turns
                    // that into the open-failure result.
                    String[] cameraIds = activity.cameraManager.getCameraIdList();
                    String cameraId = cameraIds[0];
                    CameraCharacteristics characteristics = activity.cameraManager.getCameraCharacteristics(cameraId);
                    // The loop below rewrites each of these fields for every camera it visits, so
                    // the values that remain belong to the camera the loop stops on.
                    activity.displayRotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    Boolean flashAvailable = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    if (flashAvailable != null) {
                        // running holds flash availability; a missing value counts as no flash.
                        activity.running = flashAvailable;
                    } else {
                        activity.running = false;
                    }

                    Float maxDigitalZoom = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);

                    if (maxDigitalZoom != null) {
                        activity.maxZoom = maxDigitalZoom;
                    } else {
                        // 0 marks digital zoom as unavailable, and the zoom buttons are shown only
                        // when maxZoom is above 0.
                        activity.maxZoom = 0.0F;
                    }

                    activity.scanRect = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    activity.zoomEnabled = false;
                    int count = cameraIds.length;

                    // Without a back-facing camera the last listed one is used
                    for(int i = 0; i < count; ++i) {
                        cameraId = cameraIds[i];
                        CameraCharacteristics cameraCharacteristics = activity.cameraManager.getCameraCharacteristics(cameraId);
                        StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        // Reset for every camera, so a camera with no stream map, or with no size
                        // at least 1280 wide, gets 1280x720 instead of the previous camera's pick.
                        activity.previewSize = new Size(1280, 720);
                        if (map != null) {
                            List sizes = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));
                            // The first size in SizeComparator's order whose width reaches 1280
                            // becomes the preview size.
                            Collections.sort(sizes, new SizeComparator(2));
                            Iterator iterator = sizes.iterator();

                            while(iterator.hasNext()) {
                                Size size = (Size)iterator.next();
                                if (size.getWidth() >= 1280) {
                                    activity.previewSize = size;
                                    break;
                                }
                            }
                        }

                        activity.displayRotation = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
                        Boolean hasFlash = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                        if (hasFlash != null) {
                            activity.running = hasFlash;
                        } else {
                            activity.running = false;
                        }

                        Float zoomLimit = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                        if (zoomLimit != null) {
                            activity.maxZoom = zoomLimit;
                        } else {
                            activity.maxZoom = 0.0F;
                        }

                        activity.scanRect = activity.cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                        // zoomEnabled is true when the camera supports at least one autofocus
                        // metering region; mode 1 then requests continuous autofocus.
                        activity.zoomEnabled = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
                        // LENS_FACING 1 is LENS_FACING_BACK, and breaking here keeps cameraId and
                        // every field above pointing at that camera.
                        if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == 1) {
                            break;
                        }
                    }

                    if (activity.running) {
                        activity.binding.flashToggle.setVisibility(View.VISIBLE);
                        activity.binding.flashToggle.setOnClickListener(new ControlClickListener(activity, 0));
                    }

                    if (activity.maxZoom > 0.0F) {
                        // Zoom starts at 1.0, so only zoom-in is enabled at first; the listener's
                        // modes 1 and 2 update both buttons after each step.
                        activity.zoom = 1.0F;
                        activity.binding.zoomInButton.setEnabled(true);
                        activity.binding.zoomOutButton.setEnabled(false);
                        activity.binding.zoomInButton.setVisibility(View.VISIBLE);
                        activity.binding.zoomOutButton.setVisibility(View.VISIBLE);
                        activity.binding.zoomInButton.setOnClickListener(new ControlClickListener(activity, 1));
                        activity.binding.zoomOutButton.setOnClickListener(new ControlClickListener(activity, 2));
                    }

                    // Mode 3 reaches the listener's default branch, which finishes the scan.
                    activity.binding.closeButton.setOnClickListener(new ControlClickListener(activity, 3));
                    // PreviewDecoder mode 1 takes its default branch, which scales the texture
                    // view to cover it with previewSize; posting makes it run on the UI thread.
                    activity.binding.textureView.post(new PreviewDecoder(activity, 1));
                    // Format 256 is ImageFormat.JPEG, which PreviewDecoder later decodes with
                    // BitmapFactory, and at most 2 images are held at once. The reader gets frames
                    // only after mode 1 adds its surface as a request target.
                    activity.imageReader = ImageReader.newInstance(activity.previewSize.getWidth(), activity.previewSize.getHeight(), 256, 2);
                    activity.imageReader.setOnImageAvailableListener(new QrImageListener(activity), new Handler(Looper.getMainLooper()));
                    // Opening is asynchronous: CameraDeviceCallback.onOpened stores the device and
                    // schedules mode 1, and the null handler delivers callbacks on the calling
                    // thread's looper.
                    activity.cameraManager.openCamera(cameraId, new CameraDeviceCallback(activity), (Handler)null);
                } catch (Exception e) {
                    activity.returnResult(activity.getString(R.string.qr_camera_open_fail));
                }

                return;
            }
            case 1: {
                // Next we set up and manage a camera session for our capture
                activity.getClass();

                try {
                    SurfaceTexture surfaceTexture = activity.binding.textureView.getSurfaceTexture();
                    // The preview buffer is set to previewSize, so displayed frames and the image
                    // reader's frames share dimensions.
                    surfaceTexture.setDefaultBufferSize(activity.previewSize.getWidth(), activity.previewSize.getHeight());
                    Surface surface = new Surface(surfaceTexture);
                    new SparseIntArray();
                    // Template 1 is TEMPLATE_PREVIEW. Targeting both the texture surface and the
                    // image reader sends each frame to the screen and to the decoder.
                    activity.requestBuilder = activity.cameraDevice.createCaptureRequest(1);
                    activity.requestBuilder.addTarget(surface);
                    activity.requestBuilder.addTarget(activity.imageReader.getSurface());
                    if (activity.zoomEnabled) {
                        // AF mode 4 is CONTROL_AF_MODE_CONTINUOUS_PICTURE, and it is set only for
                        // cameras with autofocus regions.
                        activity.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
                    }

                    // SessionConfiguration exists from API 28, and that path delivers session
                    // callbacks on a new single-thread executor. Older devices use the
                    // surface-list overload with a null handler. Both paths list the same two
                    // surfaces the request targets, which the repeating request needs.
                    if (Build.VERSION.SDK_INT >= 28) {
                        SessionConfigFactory.prepare();
                        SessionConfiguration configuration = SessionConfigFactory.create(Arrays.asList(new OutputConfiguration(surface), new OutputConfiguration(activity.imageReader.getSurface())), Executors.newSingleThreadExecutor(), new CaptureSessionCallback(activity, 0));
                        activity.cameraDevice.createCaptureSession(configuration);
                    } else {
                        // here we create the capture session
                        activity.cameraDevice.createCaptureSession(Arrays.asList(surface, activity.imageReader.getSurface()), new CaptureSessionCallback(activity, 1), (Handler)null);
                    }
                } catch (Exception e) {
                    activity.returnResult(activity.getString(R.string.qr_camera_create_session_fail));
                }

                return;
            }

            default:
                // Releases the session first, then the device, then the reader; nulling each lets
                // a repeated release skip whatever is already closed.
                if (activity.captureSession != null) {
                    activity.captureSession.close();
                    activity.captureSession = null;
                }

                if (activity.cameraDevice != null) {
                    activity.cameraDevice.close();
                    activity.cameraDevice = null;
                }

                if (activity.imageReader != null) {
                    activity.imageReader.close();
                    activity.imageReader = null;
                }

                // Clearing active ends PreviewDecoder's decode loop.
                activity.active = false;
                activity.finish();
        }
    }
}
