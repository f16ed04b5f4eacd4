package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.loader.Action;
import app.util.ConfigUtil;
import com.Jalletia.view.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Mode 0 launches a picker or camera intent chosen by activity.requestType; any other mode hides
 * the presenter and uploads the pending name and bytes.
 */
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
                // requestType 0 opens the document picker limited to images, 1 uses the camera,
                // and any other value launches nothing.
                if (activity.requestType == 0) {
                    var picker = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                    picker.addCategory(Intent.CATEGORY_OPENABLE);
                    picker.setType("image/*");

                    activity.permissionLauncher.launch(picker);
                } else if (activity.requestType == 1) {
                    var photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // An output file is prepared only when some app handles the capture intent;
                    // otherwise the intent is launched without EXTRA_OUTPUT.
                    boolean bs = photo.resolveActivity(activity.getPackageManager()) != null;

                    if (bs) {
                        // The file name has the form JPEG_yyyyMMdd_HHmmss_.jpg.
                        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = ConfigUtil.concat("JPEG_", timestamp, "_");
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
                            // Builds the content URI the way FileProvider maps a file: pick the
                            // root that contains it, strip the root and prefix the root's name.
                            var providerConfig = FileProvider.a(activity.self, activity.getString(2131820735));
                            String canonicalPath;

                            try {
                                canonicalPath = photoFile.getCanonicalPath();
                            } catch (IOException e) {
                                throw new IllegalArgumentException("Failed to resolve canonical path for " + photoFile);
                            }

                            // The longest matching root wins, so a nested root takes precedence
                            // over its parent directory.
                            Map.Entry<String, File> bestRoot = null;

                            // Pick the longest configured root that contains the file
                            for (var entry : providerConfig.roots.entrySet()) {
                                var rootPath = entry.getValue().getPath();

                                if (canonicalPath.startsWith(rootPath) && (bestRoot == null || rootPath.length() > bestRoot.getValue().getPath().length())) {
                                    bestRoot = entry;
                                }
                            }

                            if (bestRoot == null) {
                                throw new IllegalArgumentException(ConfigUtil.concat("Failed to find configured root that contains ", canonicalPath));
                            } else {
                                String rootPath = bestRoot.getValue().getPath();
                                String relativePath;
                                String pathSeparator = "/";
                                // Example: root /data/files and file /data/files/Pictures/a.jpg
                                // give Pictures/a.jpg, with or without a trailing slash on the
                                // root.
                                if (rootPath.endsWith(pathSeparator)) {
                                    relativePath = canonicalPath.substring(rootPath.length());
                                } else {
                                    relativePath = canonicalPath.substring(rootPath.length() + 1);
                                }

                                // The root name is fully encoded, but slashes in the relative part
                                // stay unescaped so subdirectories remain path segments.
                                String encodedPath = Uri.encode(bestRoot.getKey()) + pathSeparator + Uri.encode(relativePath, pathSeparator);

                                activity.imageUri = new Uri.Builder()
                                        .scheme("content")
                                        .authority(providerConfig.authority)
                                        .encodedPath(encodedPath)
                                        .build();

                                photo.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
                                // The camera app writes into this URI, so write permission must
                                // travel with the intent.
                                photo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                activity.imageUri.toString();
                            }
                        }
                    }

                    // Launched whether or not an output URI was attached.
                    activity.permissionLauncher.launch(photo);
                }
                break;
            default:
                activity.presenter.hide();

                byte[] bytes = activity.pendingBytes;
                activity.startUpload(activity.pendingName, bytes);
                break;
        }
    }
}
