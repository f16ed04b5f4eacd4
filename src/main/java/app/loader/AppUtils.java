package app.loader;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import app.pages.PageFetchTask;

import java.io.File;

import javax.crypto.spec.SecretKeySpec;

public final class AppUtils {

    /**
     * Runs the action on the activity's UI thread.
     */
    public static void runOnUi(Activity activity, Action action) {
        activity.runOnUiThread(new PageFetchTask(20, action));
    }

    /**
     * The public pictures directory, with a trailing separator so a file name can be appended.
     */
    public static String getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator;
    }

    /**
     * The last path segment of a download URL, without its query.
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Decodes the Base64 body of the UID response.
     */
    public static byte[] toBytes(String body) {
        return Base64.decode(body, Base64.DEFAULT);
    }

    public static SecretKeySpec toKeySpec(String key) {
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    /**
     * Carries the session id of the page into its php links, which the site reads instead of the
     * cookie. Example: "a.php?x=1" with "sesid=42" gives "a.php?sesid=42&x=1".
     */
    public static CharSequence processHtml(String html, String charset, String sesid) {
        if (sesid == null) {
            return html;
        }
        return html.replaceAll("\\.(php|PHP)\\?", ".$1?" + sesid + "&");
    }
}
