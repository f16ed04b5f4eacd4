/*
 * Fetches and checks the loading-image manifest for HomeActivity. onResponse parses the JSON
 * reply: it builds activity.requestKey from the version and region, stores min_time in
 * milliseconds, and refills MainApplication.fileHistory and weightTotals from the region's list.
 * onStart compares requestKey with the key saved in image_ver.txt, deletes cached .png files when
 * they differ, and then either starts loading page 0 or requests the auth URL. execute runs the
 * page's HistoryBack script when the web client is ready and no load is active.
 */
package app.callbacks;

import android.webkit.WebView;

import app.actions.WebAppClient;
import app.loader.Action;
import app.loader.ConnectionListener;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageVersionCheck implements Action, ConnectionListener {
    public final HomeActivity activity;

    public ImageVersionCheck(HomeActivity activity) {
           this.activity = activity;
    }

    @Override
    public void onStart() {
        try {

            // A missing or unreadable image_ver.txt lands in the catch, which is handled like a
            // changed version but deletes no png files.
            FileInputStream input = activity.openFileInput("image_ver.txt");

            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String cachedKey = builder.toString();
            input.close();

            if (!cachedKey.equals(activity.requestKey)) {
                // Version changed: drop the cached png images
                String[] array = activity.activity.fileList();

                for (String name : array) {
                    String ext = "";
                    String mark = ".";
                    // The extension is the text after the last dot, lowercased, so logo.PNG is
                    // deleted. A name with no dot gets an empty extension and is kept.
                    int index = name.lastIndexOf(mark);
                    if (index != -1) {
                        ext = name.substring(index + 1);
                    }
                    ext = ext.toLowerCase();

                    String pngExt = "png";
                    if (ext.equals(pngExt)) {
                        activity.activity.deleteFile(name);
                    }
                }

                // If the key is saved, state is reset to 0 and the first loading page loads. If
                // saving fails, the image cache is cleared and the auth URL requested.
                if (activity.saveImageVersion(activity.requestKey)) {
                    activity.state = 0;
                    activity.loadLoadingPage(0);
                } else {
                    activity.clearImageCache();
                    activity.requestAuthUrl();
                }
            } else {
                activity.requestAuthUrl();
            }
        } catch (Exception e) {
            if (activity.saveImageVersion(activity.requestKey)) {
                activity.state = 0;
                activity.loadLoadingPage(0);
            } else {
                activity.clearImageCache();
                activity.requestAuthUrl();
            }
        }

    }

    @Override
    public void execute() {
        WebView wv = activity.webView;
        if (wv != null) {
            WebAppClient client = activity.webAppClient;
            if (client != null) {
                MainApplication app = activity.mainApplication;
                // Steps back in the page only once the first page loaded and no load is marked
                // active.
                if (client.loadState.loaded && app != null && !app.pageLoaded) {
                    String js = "javascript:HistoryBack();";
                    wv.loadUrl(js);
                }
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        // A connection error skips the image check entirely and falls back to the auth URL.
        activity.clearImageCache();
        activity.requestAuthUrl();
    }

    @Override
    public boolean onResponse(HttpURLConnection connection) {
        InputStreamReader reader = null;
        BufferedReader br = null;


        try {
            reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            br = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();

            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }

            String jsonText = builder.toString();
            JSONObject json = new JSONObject(jsonText);
            String jaText = "ja";
            String usText = "us";
            String key = null;
            if (activity.mainApplication.flagR) {
                key = jaText;
            } else {
                key = usText;
            }

            String verString = json.getString("version");
            // With version "12" and flagR true, the key is "12,ja". A switch of region alone
            // therefore counts as a version change in onStart.
            activity.requestKey = verString + "," + key;

            if (!json.isNull("min_time")) {
                // min_time is given in seconds and stored in milliseconds, so 30 becomes 30000. A
                // missing or null min_time stores 0.
                activity.mainApplication.lastTimestamp = json.getInt("min_time") * 1000;
            } else {
                activity.mainApplication.lastTimestamp = 0L;
            }

            JSONArray items = json.getJSONArray(key);
            // Both lists are cleared and refilled together, so entry i of weightTotals is the sum
            // of weights 0 through i for file i.
            MainApplication.fileHistory.clear();
            MainApplication.weightTotals.clear();

            // Store each file name with the running total of weights
            int total = 0;
            int i = 0;
            while (i < items.length()) {
                JSONObject entry = items.getJSONObject(i);
                MainApplication.fileHistory.add(entry.getString("file_name"));

                int weight = entry.getInt("weight");
                // Negative weights count as 0, so weights 3, -2, 5 give totals 3, 3, 8.
                if (weight < 0) {
                    weight = 0;
                }
                total += weight;
                MainApplication.weightTotals.add(total);
                i = i + 1;
            }

            // flagT is set only after the whole list has parsed.
            activity.mainApplication.flagT = true;

            reader.close();
            br.close();
        } catch (Exception e) {
            return false;
        }

        // An empty list counts as failure even though parsing succeeded.
        if (MainApplication.fileHistory.size() != 0 && MainApplication.weightTotals.size() != 0) {
            return true;
        }

        return false;
    }
}
