/*
 * Carries out the download work for a WebAppClient. execute either requests storage permission
 * (modes 0, 5 and any unlisted mode), opens a BrowseActivity on the URL (mode 1), or reconfigures
 * the client's shared httpClient and loader and starts a fetch (modes 2 and 3). onStart steps
 * through the client's blockedHosts, posting one request per call, and shows a dialog once the
 * list runs out. onResponse streams the body into the device image store. onError hides the
 * progress indicator and shows a failure dialog; while the activity is paused it stores a pending
 * task instead.
 */
package app.actions;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.Jalletia.view.BrowseActivity;

import app.callbacks.BaseActivity;
import app.dialog.ChoiceHolder;
import app.dialog.ConfirmDialogFragment;
import app.dispatch2.ActionHolder;
import app.loader.Action;
import app.loader.AppUtils;
import app.loader.ConnectionListener;
import app.support.BinaryBitmapWrapper;
import versioning.Dispatcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public final class DownloadTask implements Action, ConnectionListener {

    /**
     * Selects the branch in execute. Modes 0, 5 and unlisted values differ only in the callback
     * they attach to the permission request.
     */
    public final int mode;
    public final WebAppClient owner;
    /**
     * onResponse uses this value directly as the title, the display name and the path under the
     * download directory.
     */
    public final String url;

    public DownloadTask(WebAppClient client, String baseUrl, int i) {
        this.mode = i;
        this.owner = client;
        this.url = baseUrl;
    }


    @Override
    public void onStart(){
        WebAppClient client = this.owner;
        // maxRetries is a shared index into blockedHosts, where entry 0 is the base. If it starts
        // at 0 and there are three entries, the first call requests index 1, the second index 2,
        // and the third reaches 3 >= 3 and shows the dialog.
        int nextCount = client.maxRetries + 1;
        client.maxRetries = nextCount;
        if (nextCount >= client.blockedHosts.length) {
            client.permissionHelper.hide();
            client.permissionHelper.rotateImage();
            BaseActivity activity = client.activity;
            // A dialog cannot be shown while the activity is paused, so a FlagResetTask is stored
            // as the activity's pending task instead.
            if(activity.paused){
                activity.pendingTask =new FlagResetTask(this, 1);
            } else {
                client.dialog = new ConfirmDialogFragment(1, activity.getString(2131820620),
                        new FlagResetCallback(this, 0));
                client.dialog.show(client.activity.getSupportFragmentManager(), "dialog");
            }
            return;
        }
        WebAppClient.postRequest(client, client.blockedHosts[0] + "/" +
                client.blockedHosts[client.maxRetries], client.blockedHosts[client.maxRetries]);
    }

    @Override
    public void execute() {
        switch (mode) {
            case 0:
                boolean allowed;
                String[] permissions;
                // From Android 11 (R) no permission is requested and the holder is marked enabled.
                // Earlier versions ask for WRITE_EXTERNAL_STORAGE with enabled false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissions = null;
                    allowed = true;
                } else {
                    permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    allowed = false;
                }
                ChoiceHolder choice = new ChoiceHolder(permissions,
                        new ActionHolder(27, this));
                choice.enabled = allowed;
                owner.activity.requestPermission(choice);
                return;
            case 1:
                Intent intent = new Intent(owner.activity, BrowseActivity.class);
                intent.putExtra("url", this.url);
                intent.setAction("android.intent.action.VIEW");
                owner.activity.startActivity(intent);
                // The custom transition is applied only below Android 14.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    owner.activity.overridePendingTransition(2130772004, 2130772005);
                }
                return;
            case 2:
                owner.permissionHelper.show();
                String bssName = AppUtils.getFileName(url);
                // The client and loader are shared, so every fetch clears and reconfigures them
                // before start, with a 15000 ms timeout. Mode 3 matches this branch except for
                // wrapper id 19 and a NotificationParams configurer.
                owner.httpClient.clear();
                owner.httpClient.timeout = 15000;
                owner.httpClient.url = this.url;
                BinaryBitmapWrapper actionBuilder3 = new BinaryBitmapWrapper(this, bssName, 18, false);
                owner.loader.reset(owner.httpClient, actionBuilder3);
                owner.loader.connectionConfigurer = new ActionHolder(28, this);
                owner.loader.start();
                return;
            case 3:
                owner.permissionHelper.show();
                String bssNameEncoded = AppUtils.getFileName(url);
                owner.httpClient.clear();
                owner.httpClient.timeout = 15000;
                owner.httpClient.url = url;
                BinaryBitmapWrapper actionBuilder2 = new BinaryBitmapWrapper(this, bssNameEncoded, 19, false);
                owner.loader.reset(owner.httpClient, actionBuilder2);
                owner.loader.connectionConfigurer = new NotificationParams(this);
                owner.loader.start();
                return;
            case 5:
                String[] permissions2;
                boolean wasGranted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissions2 = null;
                    wasGranted = true;
                } else {
                    permissions2 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    wasGranted = false;
                }
                ChoiceHolder choice2 = new ChoiceHolder(permissions2, new Dispatcher(29, this));
                choice2.enabled = wasGranted;
                owner.activity.requestPermission(choice2);
                return;
            default:
                String[] permissions3;
                boolean wasGranted2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissions3 = null;
                    wasGranted2 = true;
                } else {
                    permissions3 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    wasGranted2 = false;
                }
                ChoiceHolder holder2 = new ChoiceHolder(permissions3, new ClientDelegate(this));
                holder2.enabled = wasGranted2;
                owner.activity.requestPermission(holder2);
        }

    }

    @Override
    public boolean onResponse(HttpURLConnection conn){
        ContentValues contentValues = new ContentValues();
        Uri uri = null;
        try {
            BufferedInputStream bis;
            BufferedOutputStream bos;
            // Android 10+ saves through MediaStore; older versions write a file and register it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                ContentResolver cr = owner.activity.getContentResolver();
                Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

                // is_pending 1 keeps the new row hidden from other apps until the copy finishes;
                // the update after the copy sets it to 0.
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("title", url);
                contentValues.put("_display_name", url);
                contentValues.put("is_pending", 1);

                // If insert returns null, the next line throws, and the catch returns false with
                // no row to delete.
                uri = cr.insert(collection, contentValues);
                uri.toString();

                OutputStream os = owner.activity.getContentResolver().openOutputStream(uri);
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(),
                        StandardCharsets.UTF_8);
                bis = new BufferedInputStream(conn.getInputStream(), 1024);
                bos = new BufferedOutputStream(os, 1024);
                byte[] buf = new byte[1024];
                // The body is copied in 1024-byte chunks until read returns -1.
                while (true) {
                    int read = bis.read(buf);
                    if (read == -1) {
                        break;
                    }
                    bos.write(buf, 0, read);
                }
                bos.flush();
                bos.close();
                bis.close();
                isr.close();

                contentValues.clear();
                contentValues.put("is_pending", 0);
                cr.update(uri, contentValues, null, null);

                return true;
            }
            File sDir =
                    new File(AppUtils.getDownloadDir());
            sDir.mkdirs();
            // A name that resolves outside the download directory, such as ../x, throws here; the
            // catch then returns false before any file is opened.
            if (!isInsideDir(sDir, new File(AppUtils.getDownloadDir() + url))) {
                throw new IOException("Invalid file name: " + url);
            }
            InputStreamReader isr2 = new InputStreamReader(conn.getInputStream(),
                    StandardCharsets.UTF_8);
            bis = new BufferedInputStream(conn.getInputStream(), 1024);
            FileOutputStream fileOutputStream =
                    new FileOutputStream(AppUtils.getDownloadDir() + url, false);
            bos = new BufferedOutputStream(fileOutputStream, 1024);
            byte[] buf2 = new byte[1024];
            while (true) {
                int read2 = bis.read(buf2);
                if (read2 != -1) {
                    bos.write(buf2, 0, read2);
                } else {
                    bos.flush();
                    bos.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bis.close();
                    isr2.close();
                    contentValues.put("mime_type", "image/jpeg");
                    contentValues.put("title", url);
                    contentValues.put("_display_name", url);
                    contentValues.put("_data", AppUtils.getDownloadDir() + url);
                    // Before Android 10 the image row points at the written file through _data.
                    owner.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure returns false. On Android 10 and later, the pending row, when one was
            // inserted, is removed first.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                ContentResolver contentResolver = owner.activity.getContentResolver();
                contentResolver.delete(uri, null, null);
            }
            return false;
        }

    }

    /**
     * Compares canonical paths, adding a trailing separator to the base so that a sibling such as
     * /dl-other is not taken as inside /dl.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onError(int i){
        WebAppClient client = owner;
        client.permissionHelper.hide();
        client.permissionHelper.rotateImage();
        String message= client.activity.getString(2131820618);
        // After more than one attempt a different message string is shown.
        if(client.maxRetries > 1){
            message = client.activity.getString(2131820622);
        }
        BaseActivity activity = client.activity;
        if(activity.paused){
            activity.pendingTask = new FlagResetTask(this, 0);
        } else {
            client.dialog = new ConfirmDialogFragment(1, message,
                    new FlagResetCallback(this, 1));
            client.dialog.show(client.activity.getSupportFragmentManager(), "dialog");
        }
    }
}
