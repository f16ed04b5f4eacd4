/*
 * Tracks how a WebView page load ends and decides where each clicked link goes. onPageStarted
 * clears the error flags, and onReceivedError sets them for main-frame failures. onPageFinished
 * reads those flags and posts UI tasks, through loadState or through a Dispatcher on the activity.
 * shouldOverrideUrlLoading sends mailto: and tel: links to UriIntentAction, keeps allowed hosts
 * inside the WebView, and posts everything else as a BinaryBitmapWrapper task. urlHandled blocks
 * further links until something clears it, as UriIntentAction does.
 */
package app.actions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.BrowseActivity;

import app.callbacks.BrowseUiTask;
import app.loader.AppUtils;
import versioning.Dispatcher;
import state.FlagHolder;
import app.support.BinaryBitmapWrapper;

import java.util.Objects;

public final class BrowseWebViewClient extends WebViewClient {
    /**
     * Set by a main-frame error and cleared at every page start and finish; unlike
     * pageState.failed, it is also set after the first clean load.
     */
    public boolean hasError;
    public BrowseActivity activity;
    public FlagHolder pageState;
    public Dispatcher loadState;
    /**
     * While true, every navigation is refused in the WebView and no new hand-off is posted.
     */
    public boolean urlHandled;

    @Override
    public final void onPageFinished(WebView view, String url) {
        FlagHolder collection = this.pageState;
        // Until a page first finishes cleanly, each finish reports through loadState: task 0 after
        // an error, task 1 on success. An error leaves loaded false, so the next finish reports
        // again.
        if (!collection.loaded) {
            if (collection.failed) {
                BrowseUiTask builder = new BrowseUiTask(this.loadState, 0);
                AppUtils.runOnUi(((BrowseActivity) loadState.target).self, builder);
            } else {
                collection.loaded = true;
                BrowseUiTask actionBuilder2 = new BrowseUiTask(this.loadState, 1);
                AppUtils.runOnUi(((BrowseActivity) loadState.target).self, actionBuilder2);
            }
        } else if (this.hasError) {
            Dispatcher dispatchBuilder = new Dispatcher(28, this);
            AppUtils.runOnUi(activity, dispatchBuilder);
        }
        // Reset after reporting so that the next page does not inherit this page's error.
        this.hasError = false;
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // Clearing both flags here means an error counts only for the page that is now loading.
        this.pageState.failed = false;
        this.hasError = false;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        rerr.getErrorCode();
        Objects.toString(rerr.getDescription());
        // Only main-frame failures count. Subresource errors leave the flags unchanged, and
        // failed is set only before the first clean finish.
        if (req.isForMainFrame()) {
            this.hasError = true;
            rerr.getErrorCode();
            FlagHolder collection = this.pageState;
            if (!collection.loaded) {
                collection.failed = true;
            }
        }
        super.onReceivedError(view, req, rerr);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse resp) {
        Objects.toString(req.getUrl());
        resp.getMimeType();
        resp.getReasonPhrase();
        resp.getStatusCode();
        super.onReceivedHttpError(view, req, resp);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
        // Returning true keeps the WebView from loading the URL; here it also skips any hand-off
        // while an earlier one is still pending.
        if (this.urlHandled) {
            return true;
        }
        Activity activity = this.activity;
        MainApplication mainApplication = (MainApplication) activity.getApplication();
        // Without the application object the host lists are unavailable, so the load is refused.
        if (mainApplication == null) {
            return true;
        }
        String uri = req.getUrl().toString();
        String uriHost = req.getUrl().getHost();
        if (uri.startsWith("mailto:")) {
            this.urlHandled = true;
            UriIntentAction actionBuilder = new UriIntentAction(this, uri, 0);
            AppUtils.runOnUi(activity, actionBuilder);
            return true;
        } else if (uri.startsWith("tel:")) {
            this.urlHandled = true;
            UriIntentAction actionBuilder2 = new UriIntentAction(this, uri, 1);
            AppUtils.runOnUi(activity, actionBuilder2);
            return true;
        } else {
            // PDFs and matching patterns are handed off; allowed hosts load in the WebView.
            int dotIndex = uri.lastIndexOf(".");
            boolean ext = false;
            if (dotIndex != -1) {
                if (uri.substring(dotIndex + 1).toLowerCase().equals("pdf")) {
                    ext = true;
                }
            }
            String[] externalPatterns = mainApplication.appwebToExternalUrls;
            boolean openExternally = ext;
            int length = externalPatterns.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                // This is a plain substring match, so a pattern found anywhere in the URL sends it
                // out.
                if (uri.indexOf(externalPatterns[index]) != -1) {
                    openExternally = true;
                    break;
                }
                index++;
            }
            if (!openExternally) {
                try {
                    String[] allowedHosts = mainApplication.appwebUrls;
                    int length2 = allowedHosts.length;
                    // Hosts must match exactly. Returning false lets the WebView load the page
                    // itself. If this throws, for example on a null host, the exception is
                    // swallowed and the URL falls through to the hand-off below.
                    for (int hostIndex = 0; hostIndex < length2; hostIndex++) {
                        if (uriHost.equals(allowedHosts[hostIndex])) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Every URL that reaches this point (PDFs, external patterns and unlisted hosts) is
            // refused in the WebView and handed to a BinaryBitmapWrapper task on the UI thread.
            this.urlHandled = true;
            BinaryBitmapWrapper actionBuilder3 = new BinaryBitmapWrapper(this, req, 17, false);
            AppUtils.runOnUi(activity, actionBuilder3);
            return true;
        }
    }
}
