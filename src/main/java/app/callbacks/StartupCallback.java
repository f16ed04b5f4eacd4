/*
 * Callback for HomeActivity's startup, with its behavior chosen by mode. In mode 1, onStart points
 * the shared request at the loading-startup JSON and starts the loader with an ImageVersionCheck
 * listener, while onResponse parses a JSON config into MainApplication's URL lists. In other
 * modes, onStart queues HomeSetupTask, and onResponse stores the server's encrypted UID and its
 * decrypted form in the raupoke preferences. In every mode, onError retries the loader for low
 * error codes and otherwise shows a connection-failure dialog. execute in mode 0 goes home; any
 * other mode marks the activity initialized, sets pageLoaded and shows the loading animation.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.ConfirmDialogFragment;
import app.dispatch.DispatchTask;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.AnimationController;
import app.loader.AppUtils;
import app.loader.ConnectionListener;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class StartupCallback implements Action, ConnectionListener {
    public final int mode;

    public final HomeActivity activity;

    public StartupCallback(HomeActivity activity, int mode) {
        this.mode = mode;
       this.activity = activity;
    }

    @Override
    public void execute() {
        switch (this.mode) {
            case 0:
                activity.goToHome();
                break;
            // Mode 1 and every unlisted mode, including the mode 3 that HomeSetupTask builds,
            // share this branch. The initialized flag lets it run only once, until HomeCallback
            // mode 0 clears the flag.
            case 1:
            default:
                if (!activity.initialized) {
                    activity.initialized = true;
                    MainApplication app = activity.mainApplication;
                    if (app != null) {
                        app.pageLoaded = true;
                    }

                    AnimationController dt = activity.dialog;
                    if (dt != null) {
                        dt.show();
                    }
                }
        }

    }

    @Override
    public void onStart() {
        switch (this.mode) {
            // Every mode other than 1, including 3, queues HomeSetupTask mode 0 on the UI thread.
            default:
                AppUtils.runOnUi(activity.activity, new HomeSetupTask(activity, 0));
                break;
            case 1:
                // The request object is shared with the activity, so it is cleared before the
                // timeout of 20000 and the new URL are set. The loader is then reset with the new
                // listener before it starts.
                activity.request.clear();
                activity.request.timeout = 20000;
                activity.request.url = "https://assets.example/res/loading/loading_startup.json";
                activity.loader.reset(activity.request, new ImageVersionCheck(activity));
                activity.loader.start();
                break;
        }
    }

    @Override
    public void onError(int statusCode) {
        switch (this.mode) {
            default:
                // A code of 3 or more is final: the connection-failure dialog is shown or, while
                // paused, stored as the pending task. Lower codes restart the loader, so code 1
                // retries without a prompt while code 3 asks the user.
                if (statusCode >= 3) {
                    if (activity.paused) {
                        activity.pendingTask = new DispatchTask(10, this);
                    } else {
                        var helper = new ConfirmDialogFragment(
                                1,
                                "サーバーへの接続に失敗しました<br>通信環境をご確認下さい",
                                new ActionCallback(9, this)
                        );
                        // The dialog is kept in activity.dialogHelper.
                        activity.dialogHelper = helper;
                        helper.show(activity.activity.getSupportFragmentManager(), "dialog");
                    }
                } else {
                    activity.loader.start();
                }
                break;
            // Mode 1 differs from the default only in the DispatchTask and ActionCallback codes it
            // passes.
            case 1:
                if (statusCode >= 3) {
                    if (activity.paused) {
                        activity.pendingTask = new DispatchTask(9, this);
                    } else {
                        var helper = new ConfirmDialogFragment(
                                1,
                                "サーバーへの接続に失敗しました<br>通信環境をご確認下さい",
                                new ActionCallback(8, this)
                        );
                        activity.dialogHelper = helper;
                        helper.show(activity.activity.getSupportFragmentManager(), "dialog");
                    }
                } else {
                    activity.loader.start();
                }
        }
    }

    @Override
    public boolean onResponse(HttpURLConnection connection) {
        switch (this.mode) {
            default:
                try {
                    // The raw response body is saved as decUID before decryption, so it stays
                    // stored even if decryption then fails.
                    SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("raupoke", Context.MODE_PRIVATE);
                    InputStream input = connection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
                    BufferedReader lines = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = lines.readLine()) != null) {
                        builder.append(line);
                    }

                    String body = builder.toString();

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("decUID", body);
                    // commit writes to storage synchronously on the calling thread.
                    editor.commit();
                    reader.close();

                    // The response holds the encrypted UID; decrypt it with the native key
                    byte[] encrypted = AppUtils.toBytes(body);
                    // The key comes from getKeyFromJNI through AppUtils.toKeySpec. A bare "AES"
                    // transformation uses the provider's default mode and padding.
                    SecretKeySpec keySpec = AppUtils.toKeySpec(activity.getKeyFromJNI());
                    byte[] decrypted;

                    try {
                        Cipher cipher = Cipher.getInstance("AES");
                        cipher.init(2, keySpec);
                        decrypted = cipher.doFinal(encrypted);
                    } catch (Exception e) {
                        // Decryption errors are rethrown unchecked, caught by the outer catch, and
                        // reported as false.
                        throw new RuntimeException(e);
                    }

                    // The plaintext bytes are decoded with the platform default charset.
                    String uid = new String(decrypted);

                    SharedPreferences.Editor uidEditor = prefs.edit();
                    uidEditor.putString("UID", uid);
                    uidEditor.commit();
                    // The method returns true only when reading, decryption and both preference
                    // writes finish without an exception.
                    return true;
                } catch (Exception e) {
                }
                return false;
            case 1:
                try {
                    InputStream input = connection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
                    BufferedReader lines = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = lines.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONObject json = new JSONObject(builder.toString());
                    // start.ja.android and start.us.android supply the start page lists that
                    // HomeSetupTask and HomeCallback read at index 1.
                    String startJa = json.getJSONObject("start").getJSONObject("ja").getString("android");
                    String startUs = json.getJSONObject("start").getJSONObject("us").getString("android");
                    String inside = json.getString("inside");
                    String outside = json.getString("outside");
                    String appweb = json.getString("appweb");
                    String exclusionAppweb = json.getString("exclusion_appweb");
                    String skip = json.getString("skip");
                    String appwebToExternal = json.getString("appweb_to_external");

                    // Each value passes through HomeActivity.decodeUrl and is then split on
                    // commas, so "a,b" yields two entries. dataImageUrl is decoded but not split,
                    // and it is read only from the ja branch.
                    activity.mainApplication.startJaUrls = HomeActivity.decodeUrl(startJa).split(",");
                    activity.mainApplication.startUsUrls = HomeActivity.decodeUrl(startUs).split(",");
                    activity.mainApplication.insideUrls = HomeActivity.decodeUrl(inside).split(",");
                    activity.mainApplication.outsideUrls = HomeActivity.decodeUrl(outside).split(",");
                    activity.mainApplication.skipUrls = HomeActivity.decodeUrl(skip).split(",");
                    activity.mainApplication.appwebUrls = HomeActivity.decodeUrl(appweb).split(",");
                    activity.mainApplication.exclusionAppwebUrls = HomeActivity.decodeUrl(exclusionAppweb).split(",");
                    activity.mainApplication.appwebToExternalUrls = HomeActivity.decodeUrl(appwebToExternal).split(",");
                    activity.mainApplication.dataImageUrl = HomeActivity.decodeUrl(json.getJSONObject("data_image")
                            .getJSONObject("ja").getString("android"));

                    reader.close();
                    lines.close();
                } catch (Exception e) {
                    return false;
                }

                MainApplication app = activity.mainApplication;
                // Success is judged only by insideUrls and outsideUrls being set.
                return app.insideUrls != null && app.outsideUrls != null;
        }
    }
}
