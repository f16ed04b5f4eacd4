package com.Jalletia.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks.BaseActivity;
import app.callbacks.HomeCallback;
import app.callbacks.ImageVersionCheck;
import app.callbacks.StartupCallback;
import app.dialog.ConfirmDialogFragment;
import app.loader.AnimationController;
import app.loader.AppUtils;
import app.loader.ImageLoader;
import app.result.QrResult;
import com.Jalletia.R;
import com.Jalletia.application.MainApplication;
import com.Jalletia.web.CommonWebview;
import com.google.firebase.messaging.FirebaseMessagingService;
import common.ViewBindings;
import http.HttpRequest;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * The launcher screen: fetches the startup config, the loading images and the UID, then shows the
 * service's first page in its WebView.
 */
public class HomeActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1;
    static final String CONFIG_URL = "https://assets.example/res/config/app_config.json";
    static final String UID_URL = "https://api.service.example/if/get_uid.php";

    static {
        System.loadLibrary("jalletia");
    }

    public HomeActivity activity;
    public MainApplication mainApplication;
    public Binding binding;
    public AnimationController dialog;
    public ConfirmDialogFragment dialogHelper;
    public HttpRequest request;
    public ImageLoader loader;
    public int state;
    public String requestKey;
    public boolean initialized;
    public String lastUrl;
    public GeolocationPermissions.Callback geolocationCallback;

    /** Views of R.layout.activity_home. */
    public static final class Binding {
        public final ConstraintLayout rootLayout;
        public final ViewBindings content;
        public final CommonWebview webContainer;
        public final LinearLayout loadingView;
        public final FrameLayout overlay;

        Binding(View root) {
            this.rootLayout = (ConstraintLayout) root;
            this.content = ViewBindings.bind(root.findViewById(R.id.loading_include));
            this.webContainer = root.findViewById(R.id.webContainer);
            this.loadingView = root.findViewById(R.id.loadingView);
            this.overlay = root.findViewById(R.id.overlay);
        }
    }

    public native String getKeyFromJNI();

    /** Config values arrive Base64-encoded (UTF-8). */
    public static String decodeUrl(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.mainApplication = (MainApplication) getApplication();
        this.binding = new Binding(getLayoutInflater().inflate(R.layout.activity_home, null));
        setContentView(this.binding.rootLayout);
        BaseActivity.setInsetsListener(this.binding.rootLayout);
        // Pages are asked for in Japanese only on a ja_JP device; WebAppClient checks this again.
        this.mainApplication.flagR = Locale.JAPAN.equals(Locale.getDefault());
        getSharedPreferences("raupoke", Context.MODE_PRIVATE).edit()
                .putString("EH", "X-Auth-UID")
                .putString("UA", WebSettings.getDefaultUserAgent(this))
                .commit();
        FirebaseMessagingService.getToken().addOnCompleteListener(new HomeCallback(this, 2));
        this.request = new HttpRequest();
        this.loader = new ImageLoader(this);
        this.request.timeout = 20000;
        this.request.url = CONFIG_URL;
        this.loader.reset(this.request, new StartupCallback(this, 1));
        this.loader.start();
    }

    /** A code read by the scanner is handed on once, as a link the page follows. */
    @Override
    public void onResume() {
        super.onResume();
        QrResult scan = this.mainApplication.scanResult;
        if (scan == null || this.webView == null) {
            return;
        }
        this.mainApplication.scanResult = null;
        Uri uri = Uri.parse(scan.text);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return;
        }
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        if (!this.webAppClient.shouldOverrideUrlLoading(this.webView, link)) {
            this.webView.loadUrl(scan.text);
        }
    }

    /** Back steps the page back, and keeps the close confirmation. */
    @Override
    public void handleBack() {
        AppUtils.runOnUi(this, new ImageVersionCheck(this));
        super.handleBack();
    }

    /** Downloads loading image i of the list into a private file of its name. */
    public void loadLoadingPage(int i) {
        this.request.clear();
        this.request.timeout = 20000;
        this.request.url = this.mainApplication.dataImageUrl + MainApplication.fileHistory.get(i);
        this.loader.reset(this.request, new HomeCallback(this, 2));
        this.loader.start();
    }

    /** Asks for the encrypted UID; its callback builds the home WebView. */
    public void requestAuthUrl() {
        this.request.clear();
        this.request.timeout = 20000;
        this.request.url = UID_URL;
        this.loader.reset(this.request, new StartupCallback(this, 0));
        this.loader.start();
    }

    /** Drops the loading images and their version, so the next start downloads them again. */
    public void clearImageCache() {
        for (Object name : MainApplication.fileHistory) {
            deleteFile((String) name);
        }
        deleteFile("image_ver.txt");
        MainApplication.fileHistory.clear();
        MainApplication.weightTotals.clear();
    }

    public boolean saveImageVersion(String key) {
        try (FileOutputStream out = openFileOutput("image_ver.txt", 0)) {
            out.write(key.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
