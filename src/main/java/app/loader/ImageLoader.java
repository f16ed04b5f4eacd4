/*
 * Holds one fetch request, its listener and a retry counter, and runs the fetch on a new thread
 * through PageFetchTask kind 18. RetryTask reports start and error events from that fetch back to
 * the listener.
 */
package app.loader;

import http.HttpRequest;

import android.app.Activity;

import app.pages.PageFetchTask;

public final class ImageLoader {
    public final Activity activity;

    public ConnectionConfigurer connectionConfigurer;

    public ConnectionListener listener;

    public HttpRequest resultHolder;

    public int retryCount = 0;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public final void reset(HttpRequest httpRequest, ConnectionListener connectionListener) {
        this.resultHolder = httpRequest;
        this.listener = connectionListener;
        this.connectionConfigurer = null;
        this.retryCount = 0;
    }

    public final void start() {
        new Thread(new PageFetchTask(18, this)).start();
    }
}
