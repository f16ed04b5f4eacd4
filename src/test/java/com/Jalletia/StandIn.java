/*
 * Shared helpers for the Robolectric tests: a process-wide HTTPS server from StandInServer on port
 * 443, a Home launch that waits for its first page and reports the network, fake
 * WebResourceRequest and HttpURLConnection objects for calling the app's handlers directly, and
 * await, which polls a condition while advancing the main looper. start and stop are synchronized
 * on the class and share one server field, so the server is created once and reused by later tests
 * until stop clears it.
 */
package com.Jalletia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.Jalletia.view.HomeActivity;

import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;

/** The stand-in server for the tests, and a wait that runs the main looper meanwhile. */
public final class StandIn {
    /**
     * Null while no server runs; static, so it outlives a single test in the same JVM.
     */
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        // Repeated calls are harmless; only the first one creates the server.
        if (server == null) {
            server = StandInServer.start(443);
        }
    }

    /** Stops the server, for the app's paths when it can't be reached; start() starts it again. */
    public static synchronized void stop() {
        // Throws NullPointerException if no server is running; the delay of 0 stops it without
        // waiting for open exchanges.
        server.stop(0);
        server = null;
    }

    /** Home launched as the launcher does, on its finished first page, with the network up. */
    public static ActivityController<HomeActivity> home() throws Exception {
        start();
        // The package manager's launch intent is the same one the launcher uses.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Jalletia");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        // Waits until the container has been given its first page, then reports that page finished
        // with its base URL.
        ShadowWebView.LoadDataWithBaseURL page = await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL());
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        // The system reports the default network to every registered callback, as on a device.
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(network).getNetworkCallbacks()) {
            // Each callback gets the active network as available, so code waiting on connectivity
            // goes on.
            callback.onAvailable(network.getActiveNetwork());
        }
        return controller;
    }

    /** A request for url as the WebView hands it to its client. */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        // Always a GET with a gesture, no headers and never a redirect; only the URL and
        // main-frame flag vary.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A connection whose response body is the given text, for the app's response handlers. */
    public static HttpURLConnection body(String text) throws Exception {
        // The URL is never contacted: connect and disconnect do nothing and only the body is read.
        return new HttpURLConnection(new URL("https://assets.example/")) {
            @Override public InputStream getInputStream() {
                // A new stream on each call, so the body can be read more than once.
                return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }
            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
        };
    }

    /** Runs the main looper and its clock until value gives non-null and not false, for at most 20 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // 200 rounds, each advancing the looper clock 100 ms and sleeping 100 ms of real time for
        // background threads, so about 20 s in all.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = value.get();
            // Boolean.FALSE counts as not ready, so method references such as qr::isFinishing work
            // as conditions.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
