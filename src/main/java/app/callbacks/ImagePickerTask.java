/*
 * Starts image selection, or finishes a pending upload, for GalleryActivity. Mode 0 launches an
 * intent through permissionLauncher. For requestType 0 it is a document picker limited to images;
 * for requestType 1 it is a camera capture aimed at a new file in the app's external Pictures
 * directory. Any other requestType launches nothing. Every other mode hides the presenter and
 * uploads activity.pendingBytes under activity.pendingName.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.loader.Action;
import com.Jalletia.view.GalleryActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImagePickerTask implements Action {
    public final int mode;

    public final GalleryActivity activity;

    public ImagePickerTask(GalleryActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                if (activity.requestType == 0) {
                    var picker = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                    picker.addCategory(Intent.CATEGORY_OPENABLE);
                    picker.setType("image/*");

                    activity.permissionLauncher.launch(picker);
                } else if (activity.requestType == 1) {
                    var photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // resolveActivity checks that some app handles image capture. When none does,
                    // no output file is prepared, but the intent is still launched.
                    boolean bs = photo.resolveActivity(activity.getPackageManager()) != null;

                    if (bs) {
                        // The file name is JPEG_, a yyyyMMdd_HHmmss timestamp, an underscore and
                        // .jpg.
                        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "JPEG_" + timestamp + "_";
                        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File[] fileArray = storageDir.listFiles();

                        // Remove earlier captures before creating the new target file
                        if (fileArray != null && fileArray.length > 0){
                            for (File file : fileArray) {
                                file.delete();
                                file.toString();
                            }
                        }

                        File photoFile = null;
                        try {
                            String path = storageDir.toString() + "/";
                            path = path + imageFileName;
                            path = path + ".jpg";
                            photoFile = new File(path);
                            photoFile.toString();
                        } catch (Exception e) {
                            e.toString();
                        }

                        if (photoFile != null) {
                            // FileProvider turns the file into a content URI under an authority
                            // read from a string resource. The URI is stored on the activity and
                            // passed as EXTRA_OUTPUT, and the write grant lets the camera app
                            // write to it.
                            activity.imageUri = FileProvider.getUriForFile(activity.self, activity.getString(2131820735), photoFile);
                            photo.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                            photo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            activity.imageUri.toString();
                        }
                    }

                    activity.permissionLauncher.launch(photo);
                }
                break;
            default:
                activity.presenter.hide();

                // pendingBytes and pendingName must be set before this mode runs.
                byte[] bytes = activity.pendingBytes;
                activity.startUpload(activity.pendingName, bytes);
                break;
        }
    }
}
