/*
 * Handles a dialog result for a Dispatcher whose target is a DownloadTask. In kind 0, result 1
 * turns the task's URL into a list of photo file names and posts a BinaryBitmapWrapper to the
 * owner's UI thread. Every other result, and every other kind, clears the application's pageLoaded
 * flag.
 */
package app.actions;

import com.Jalletia.application.MainApplication;

import app.dialog.DialogResultListener;
import app.loader.AppUtils;
import app.support.BinaryBitmapWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import versioning.Dispatcher;

public final class PhotoDownloadCallback implements DialogResultListener {
    public final int kind;
    public final Dispatcher holder;

    public PhotoDownloadCallback(Dispatcher holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onResult(int value) {
        final Dispatcher arg = this.holder;
        switch(kind) {
        case 0:
            // Result 1 starts the bulk photo download; any other result only clears
            // pageLoaded.
            if (value == 1) {
                String url = ((DownloadTask)arg.target).url;
                String[] file_names;

                // the file names follow "AllPhotoDl," as a URL-encoded, comma-separated list
                int type_flag = url.indexOf("AllPhotoDl,");
                if (type_flag > -1) {
                    // For example, "…AllPhotoDl,a.jpg%2Cb.jpg" decodes to "a.jpg,b.jpg" and splits
                    // into {"a.jpg", "b.jpg"}. If decoding fails, the undecoded text is split
                    // instead.
                    String file_name = url.substring(type_flag+"AllPhotoDl,".length());

                    try {
                        file_name = URLDecoder.decode(file_name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A limit of 0 drops trailing empty strings, so a trailing comma adds no empty
                    // name.
                    file_names = file_name.split(",", 0);
                } else {
                    // Without the marker the wrapper receives a null name list.
                    file_names = null;
                }

                WebAppClient parent_ = ((DownloadTask)arg.target).owner;
                BinaryBitmapWrapper binaryBitmapWrapper = new BinaryBitmapWrapper(parent_, file_names, 20, false);

                // The wrapper runs on the owner activity's UI thread, not on the thread that
                // delivered the result.
                AppUtils.runOnUi(parent_.activity, binaryBitmapWrapper);
            } else {
                MainApplication application = (MainApplication)((DownloadTask)arg.target).owner.activity.getApplication();
                if (application != null) application.pageLoaded = false;
            }
            return;

        default:
            WebAppClient client = (WebAppClient)((DownloadTask)arg.target).owner;
            MainApplication application1 = (MainApplication)client.activity.getApplication();
            if (application1 != null) application1.pageLoaded = false;
            return;
        }
    }
}
