/*
 * Opens the mail screen (mode 0, SENDTO) or the dialer (any other mode, DIAL) for a URI that
 * BrowseWebViewClient intercepted, and clears that client's urlHandled flag so links work again.
 */
package app.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.loader.Action;

public final class UriIntentAction implements Action {
    public final BrowseWebViewClient browser;
    public final String uri;
    public final int mode;

    public UriIntentAction(BrowseWebViewClient browser, String uri, int mode) {
        this.mode = mode;
        this.browser = browser;
        this.uri = uri;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0:
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse(this.uri));
                Activity activity = browser.activity;
                // Clearing urlHandled lets shouldOverrideUrlLoading accept links again after this
                // hand-off. It is cleared first, so it is already false even if the start throws.
                this.browser.urlHandled = false;
                activity.startActivity(intent);
                break;
            default:
                // This branch handles the tel: links that BrowseWebViewClient posts with mode 1.
                Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse(this.uri));
                Activity activity2 = browser.activity;
                this.browser.urlHandled = false;
                activity2.startActivity(intent2);
                break;
        }
    }
}
