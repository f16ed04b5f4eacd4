/*
 * Receives the result of the activity launched to get an image and turns it into bytes for
 * GalleryActivity.handleImageBytes. A result other than RESULT_OK opens the gallery error dialogs.
 * For requestType 0 the file at the returned URI is read whole, refused above 30 MB and otherwise
 * handed on; any failure also opens the error dialogs. For requestType 1 the file at the
 * activity's imageUri is read whole, and if that fails the image is decoded and re-encoded as
 * JPEG. If both attempts fail, PageFetchTask 21 runs on the UI thread. Any other requestType does
 * nothing. As an Action, kind 1 finishes the activity and any other kind restarts image picking.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.loader.Action;
import app.loader.AppUtils;
import app.pages.PageFetchTask;
import com.Jalletia.view.GalleryActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class GalleryResultHandler implements ActivityResultCallback, Action {
    /**
     * Used only by execute; onActivityResult behaves the same for every kind.
     */
    public final int kind;
    public final GalleryActivity activity;


    public GalleryResultHandler(GalleryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;

    }

    @Override
    public void execute() {
        GalleryActivity target = this.activity;
        switch (kind) {
            case 1: {
                target.finish();
                return;
            }
            default: {
                new ImagePickerTask(target, 0).execute();
                return;
            }
        }
    }


    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        GalleryActivity target = this.activity;
        target.getClass();
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            int requestType = target.requestType;
            Intent data = activityResult.getData();
            // Set only when the direct read for requestType 1 finishes, so the JPEG fallback runs
            // after any failure before that.
            boolean copied = false;
            if (requestType == 0) {
                try {
                    // A missing result intent or URI throws here, and the catch below turns it
                    // into the error dialog.
                    Uri uri = data.getData();
                    uri.getPath();
                    ParcelFileDescriptor descriptor = target.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                    FileInputStream input = new FileInputStream(fileDescriptor);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Reads 1 KB at a time until read returns -1 at end of stream, so the whole
                    // file ends up in memory.
                    byte[] buffer = new byte[1024];
                    int read;
                    while((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }

                    input.close();
                    descriptor.close();
                    // The size limit applies to the bytes already read; 31457280 is 30 × 1024 ×
                    // 1024, and a file of exactly that size still passes.
                    byte[] bytes = output.toByteArray();
                    // images over 30 MB are rejected
                    if (bytes.length > 31457280) {
                        AppUtils.runOnUi(target.self, new GalleryDialogHandler(target));
                    } else {
                        target.handleImageBytes(bytes);
                    }

                    output.close();
                } catch (Exception e) {
                    e.toString();
                    // Any failure in opening, reading or handling the file ends here with the
                    // gallery error dialogs.
                    AppUtils.runOnUi(target.self, new GalleryErrorHandler(target));
                }
            } else if (requestType == 1) {
                try {
                    // This path reads the URI the activity stored in imageUri, not the one in the
                    // result intent.
                    ParcelFileDescriptor descriptor = target.getContentResolver().openFileDescriptor(target.imageUri, "r");
                    FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                    FileInputStream input = new FileInputStream(fileDescriptor);
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }

                    input.close();
                    descriptor.close();
                    target.handleImageBytes(output.toByteArray());
                    output.close();
                    // Set only after handleImageBytes returns without throwing.
                    copied = true;
                } catch (Exception e) {
                    e.toString();
                }

                if (!copied) {
                    boolean converted;
                    // With no stored URI there is nothing to decode, so the path goes straight to
                    // PageFetchTask.
                    if (target.imageUri != null) {
                        try {
                            ContentResolver contentResolver = target.getContentResolver();
                            Bitmap bitmap;
                            // ImageDecoder exists from API 29; older versions decode through
                            // MediaStore.
                            if (Build.VERSION.SDK_INT >= 29) {
                                ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, target.imageUri);

                                try {
                                    bitmap = ImageDecoder.decodeBitmap(source);
                                } catch (IOException e) {
                                    e.toString();
                                    // A failed decode leaves bitmap null, so compress below throws
                                    // and the outer catch marks the conversion failed.
                                    bitmap = null;
                                }
                            } else {
                                try {
                                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, target.imageUri);
                                } catch (IOException e) {
                                    e.toString();
                                    bitmap = null;
                                }
                            }

                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            // Re-encoded at JPEG quality 100, so handleImageBytes gets JPEG bytes
                            // whatever the source format was.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            target.handleImageBytes(output.toByteArray());
                            output.close();
                            converted = true;
                        } catch (Exception e) {
                            e.toString();
                            converted = false;
                        }
                    } else {
                        converted = false;
                    }

                    if (!converted) {
                        // Unlike the other paths, this uses the activity's own runOnUiThread.
                        target.runOnUiThread(new PageFetchTask(21, target));
                    }
                }
            }
        } else {
            // A cancelled or failed result goes to the same dialogs as a read error.
            GalleryErrorHandler handler = new GalleryErrorHandler(target);
            AppUtils.runOnUi(target.self, handler);
        }

    }
}
