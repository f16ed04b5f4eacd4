/*
 * Runnable with two jobs chosen by mode. Mode 0 is a decode loop that runs until the activity's
 * active flag clears. Whenever decoding is set, it rotates the compressed frame in previewBuffer,
 * runs ZXing's QR reader on it, stores the text and finishes the scan on success, then clears
 * decoding. Any other mode sizes and centres the texture view so the preview covers it, and hands
 * the result to the UI thread.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.display.DisplayManager;
import android.os.Build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.loader.AppUtils;
import app.result.QrResult;

import com.Jalletia.view.QrCodeActivity;

public final class PreviewDecoder implements Runnable {

    public final int mode;
    public final QrCodeActivity activity;

    public PreviewDecoder(QrCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {

            case 0:
            QrCodeActivity activity = this.activity;
            while(true){
                // Clearing active is the only way out of this loop, so it never falls through into
                // the default branch.
                if (!activity.active){
                    return;
                }
                if (activity.decoding){
                    int rotation;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Display 0 is the default display; from Android 11 the rotation comes
                        // from DisplayManager instead of the WindowManager lookup.
                        rotation = ((DisplayManager)activity.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0).getRotation();
                    } else {
                        rotation = activity.activity.getWindowManager().getDefaultDisplay().getRotation();
                    }

                    // Example: a sensor orientation of 90 with an orientations entry of 0 gives
                    // (90 + 0 + 270) % 360 = 0, so no rotation is applied.
                    int rotationDegrees = (activity.displayRotation + QrCodeActivity.orientations.get(rotation) + 270) % 360;
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float)rotationDegrees);

                    Bitmap bitmap = BitmapFactory.decodeByteArray(activity.previewBuffer, 0, activity.previewBuffer.length);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    int[] pixels = new int[rotated.getWidth() * rotated.getHeight()];
                    rotated.getPixels(pixels, 0, rotated.getWidth(), 0, 0, rotated.getWidth(), rotated.getHeight());

                    RGBLuminanceSource luminanceSource = new RGBLuminanceSource(rotated.getWidth(), rotated.getHeight(), pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));

                    QRCodeReader reader = new QRCodeReader();

                    // A frame with no readable QR code throws and is skipped, and decoding is
                    // still cleared below.
                    try {
                        String text = reader.decode(binaryBitmap, null).getText();
                        activity.mainApplication.scanResult = new QrResult(text);
                        activity.finishScan();
                    } catch (Exception e) {
                    }

                    activity.decoding = false;
                }
            }

            default:

                int viewWidth = this.activity.binding.textureView.getWidth();
                int viewHeight = this.activity.binding.textureView.getHeight();

                int previewHeight = this.activity.previewSize.getHeight();
                int previewWidth = this.activity.previewSize.getWidth();

                // Preview height is compared against view width, and preview width against view
                // height. Example: a 1280x720 preview in a 1080x1920 view has 720 < 1080, so
                // height becomes 1080 and width becomes 1280 / 720 * 1080 = 1920.
                if (previewHeight < viewWidth) {
                    previewHeight = viewWidth;
                    previewWidth = (int)((float)previewWidth / (float)this.activity.previewSize.getHeight() * (float)viewWidth);
                } else if (previewWidth < viewHeight) {
                    previewWidth = viewHeight;
                    previewHeight = (int)((float)previewHeight / (float)this.activity.previewSize.getWidth() * (float)viewHeight);
                }

                // This is the scaled preview's excess over the view on each axis, and half of it
                // is shifted off each side to keep the preview centred. A 1920 width against a
                // 2340-high view gives -420 and moves top down by 210.
                float viewWidthZoom = (float)previewHeight - (float)viewWidth;
                float viewHeightZoom = (float)previewWidth - (float)viewHeight;

                float left = this.activity.binding.textureView.getX() - viewWidthZoom / 2.0F;
                float top = this.activity.binding.textureView.getY() - viewHeightZoom / 2.0F;

                AppUtils.runOnUi(this.activity.activity, new TextureLayoutUpdater(this, previewHeight, previewWidth, left, top));
                return;
        }
    }
}
