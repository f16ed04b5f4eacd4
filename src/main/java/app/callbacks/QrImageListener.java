/*
 * Takes frames from an ImageReader and hands one at a time to QrCodeActivity. Each frame's first
 * plane is copied into previewBuffer and the decoding flag is set only when the flag is clear;
 * frames that arrive while it is set are dropped. Any exception, including a null image, is
 * swallowed.
 */
package app.callbacks;

import android.media.Image;
import android.media.ImageReader;

import com.Jalletia.view.QrCodeActivity;

import java.nio.ByteBuffer;

public final class QrImageListener implements ImageReader.OnImageAvailableListener {
    public final QrCodeActivity activity;


    public QrImageListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        QrCodeActivity target = activity;
        try {
            Image image = reader.acquireLatestImage();
            // This listener only sets the flag and never clears it, so no new frame is copied
            // until the flag is cleared again.
            if (!target.decoding) {
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                target.previewBuffer = bytes;
                buffer.get(bytes);
                // The flag is set only after the bytes are copied, so previewBuffer is already
                // filled when decoding becomes true.
                target.decoding = true;
            }

            // Closing returns the image to the reader; frames that are skipped must still be
            // closed, or the reader runs out of images.
            image.close();
        } catch (Exception e) {
            e.toString();
        }

    }
}
