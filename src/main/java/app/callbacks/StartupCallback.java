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

/**
 * Mode 0 handles the UID response and goes home; mode 1 fetches and parses the startup config. Any
 * other mode takes the default branches.
 */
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
            case 1:
            default:
                HomeActivity a = this.activity;
                // Runs once; HomeCallback mode 0 clears initialized again, which allows a later
                // show.
                if (!a.initialized) {
                    a.initialized = true;
                    MainApplication app = a.mainApplication;
                    if (app != null) {
                        app.pageLoaded = true;
                    }

                    AnimationController dt = a.dialog;
                    if (dt != null) {
                        dt.show();
                    }
                }
        }

    }

    @Override
    public void onStart() {
        switch (this.mode) {
            default:
                HomeActivity a0 = this.activity;
                AppUtils.runOnUi(a0.activity, new HomeSetupTask(a0, 0));
                break;
            case 1:
                HomeActivity a1 = this.activity;
                a1.request.clear();
                // The shared request object is cleared and reused; its response goes to
                // ImageVersionCheck, not to this callback.
                a1.request.timeout = 20000;
                a1.request.url = "https://assets.example/res/loading/loading_startup.json";
                a1.loader.reset(a1.request, new ImageVersionCheck(a1));
                a1.loader.start();
                break;
        }
    }

    @Override
    public void onError(int statusCode) {
        switch (this.mode) {
            default:
                HomeActivity a0 = this.activity;
                // Values below 3 restart the loader right away. 3 and above show the connection
                // error dialog, or park it in pendingTask while paused.
                if (statusCode >= 3) {
                    if (a0.paused) {
                        a0.pendingTask = new DispatchTask(10, this);
                    } else {
                        var helper = new ConfirmDialogFragment(
                                1,
                                "サーバーへの接続に失敗しました<br>通信環境をご確認下さい",
                                new ActionCallback(9, this)
                        );
                        a0.dialogHelper = helper;
                        helper.show(a0.activity.getSupportFragmentManager(), "dialog");
                    }
                } else {
                    a0.loader.start();
                }
                break;
            case 1:
                HomeActivity a1 = this.activity;
                // Same flow as the default branch, with its own dispatch and callback codes.
                if (statusCode >= 3) {
                    if (a1.paused) {
                        a1.pendingTask = new DispatchTask(9, this);
                    } else {
                        var helper = new ConfirmDialogFragment(
                                1,
                                "サーバーへの接続に失敗しました<br>通信環境をご確認下さい",
                                new ActionCallback(8, this)
                        );
                        a1.dialogHelper = helper;
                        helper.show(a1.activity.getSupportFragmentManager(), "dialog");
                    }
                } else {
                    a1.loader.start();
                }
        }
    }

    @Override
    public boolean onResponse(HttpURLConnection connection) {
        switch (this.mode) {
            default:
                HomeActivity a0 = this.activity;
                try {
                    SharedPreferences prefs = a0.getApplicationContext().getSharedPreferences("raupoke", Context.MODE_PRIVATE);
                    InputStream input = connection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
                    BufferedReader lines = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = lines.readLine()) != null) {
                        builder.append(line);
                    }

                    String body = builder.toString();

                    // The raw body is committed as decUID before decryption, so it is kept even
                    // when decryption fails.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("decUID", body);
                    editor.commit();
                    reader.close();

                    // The response holds the encrypted UID; decrypt it with the native key
                    byte[] encrypted = AppUtils.toBytes(body);
                    SecretKeySpec keySpec = AppUtils.toKeySpec(a0.getKeyFromJNI());
                    byte[] decrypted;

                    try {
                        Cipher cipher = Cipher.getInstance("AES");
                        // 2 is Cipher.DECRYPT_MODE. Plain "AES" uses the provider's default mode
                        // and padding, which the sender must match.
                        cipher.init(2, keySpec);
                        decrypted = cipher.doFinal(encrypted);
                    } catch (Exception e) {
                        // The wrapped exception is caught by the outer catch, so a decryption
                        // failure returns false.
                        throw new RuntimeException(e);
                    }

                    // No charset is given, so the platform default (UTF-8 on Android) decodes the
                    // bytes.
                    String uid = new String(decrypted);

                    SharedPreferences.Editor uidEditor = prefs.edit();
                    uidEditor.putString("UID", uid);
                    uidEditor.commit();
                    return true;
                } catch (Exception e) {
                }
                return false;
            case 1:
                HomeActivity a1 = this.activity;
                try {
                    InputStream input = connection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
                    BufferedReader lines = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = lines.readLine()) != null) {
                        builder.append(line);
                    }

                    // Every key read below is required; a missing one throws and the response
                    // counts as failed.
                    JSONObject json = new JSONObject(builder.toString());
                    String startJa = json.getJSONObject("start").getJSONObject("ja").getString("android");
                    String startUs = json.getJSONObject("start").getJSONObject("us").getString("android");
                    String inside = json.getString("inside");
                    String outside = json.getString("outside");
                    String appweb = json.getString("appweb");
                    String exclusionAppweb = json.getString("exclusion_appweb");
                    String skip = json.getString("skip");
                    String appwebToExternal = json.getString("appweb_to_external");

                    // Each decoded value becomes a comma-separated list, for example "a,b" gives
                    // [a, b].
                    a1.mainApplication.startJaUrls = HomeActivity.decodeUrl(startJa).split(",");
                    a1.mainApplication.startUsUrls = HomeActivity.decodeUrl(startUs).split(",");
                    a1.mainApplication.insideUrls = HomeActivity.decodeUrl(inside).split(",");
                    a1.mainApplication.outsideUrls = HomeActivity.decodeUrl(outside).split(",");
                    a1.mainApplication.skipUrls = HomeActivity.decodeUrl(skip).split(",");
                    a1.mainApplication.appwebUrls = HomeActivity.decodeUrl(appweb).split(",");
                    a1.mainApplication.exclusionAppwebUrls = HomeActivity.decodeUrl(exclusionAppweb).split(",");
                    a1.mainApplication.appwebToExternalUrls = HomeActivity.decodeUrl(appwebToExternal).split(",");
                    a1.mainApplication.dataImageUrl = HomeActivity.decodeUrl(json.getJSONObject("data_image")
                            .getJSONObject("ja").getString("android"));

                    reader.close();
                    lines.close();
                } catch (Exception e) {
                    return false;
                }

                MainApplication app = a1.mainApplication;
                return app.insideUrls != null && app.outsideUrls != null;
        }
    }
}
