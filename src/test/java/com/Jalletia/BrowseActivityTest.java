/*
 * Drives BrowseActivity through its WebViewClient by hand, because Robolectric's WebView neither
 * loads pages nor fires callbacks. Each test first opens the screen the way Home does, by letting
 * Home's client take an appweb link and building the activity from the intent it starts. The load
 * and fail helpers replay the callback order a real page gives: started, an optional error, then
 * finished. The tests cover history buttons, links that leave the app, and how errors behave
 * before and after the first page has loaded.
 */
package com.Jalletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;

import androidx.fragment.app.DialogFragment;

import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.RebootFromWebErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class BrowseActivityTest {
    private static final String PAGE = "https://appweb.service.example/page/appweb";

    @Test
    public void opensTheAppwebPageAndWalksItsHistory() throws Exception {
        ActivityController<BrowseActivity> controller = open();
        BrowseActivity browse = controller.get();
        ShadowWebView web = shadowOf(browse.webView);
        // setup alone loads the URL carried by Home's intent.
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The loading animation starts with the first page and is awaited because the presenter
        // may not exist yet.
        assertTrue(StandIn.await(() -> browse.presenter != null && browse.presenter.animation.isRunning()));

        // Finishing the first page stops the animation and hides the overlay; forward stays
        // invisible while there is no forward history.
        load(browse, PAGE);
        assertFalse(browse.presenter.animation.isRunning());
        assertEquals(View.GONE, browse.binding.loadingOverlay.getVisibility());
        assertEquals(View.INVISIBLE, browse.binding.forwardButton.getVisibility());
        // BrowseLayoutTask 1 measures, WebViewResizer gives the WebView what the bars leave
        // (Robolectric's WebView keeps a zero frame, so only the bars' share shows).
        StandIn.await(() -> browse.binding.bottomPanel.getVisibility() == View.VISIBLE);
        // The assertion holds only if the bars' heights are subtracted from the WebView's own
        // height.
        assertEquals(browse.webView.getHeight() - browse.binding.topBar.getHeight() - browse.binding.bottomView.getHeight(), browse.webView.getLayoutParams().height);

        String next = PAGE + "?p=2";
        // false means the WebView loads the appweb URL itself; load then records that visit.
        assertFalse(browse.browseClient.shouldOverrideUrlLoading(browse.webView, StandIn.request(next, true)));
        load(browse, next);
        browse.binding.backButton.performClick();
        // Going back returns to the first page and makes forward available.
        assertEquals(PAGE, browse.webView.getOriginalUrl());
        assertEquals(View.VISIBLE, browse.binding.forwardButton.getVisibility());
        browse.binding.forwardButton.performClick();
        assertEquals(next, browse.webView.getOriginalUrl());
        // Forward hides again at the newest history entry.
        assertEquals(View.INVISIBLE, browse.binding.forwardButton.getVisibility());
        browse.binding.menuButton.performClick();
        // The menu button reloads the current page instead of navigating.
        assertEquals(1, web.getReloadInvocations());
        browse.binding.backButton.performClick();
        // The first back still steps through history; the second finds none left and closes the
        // screen.
        assertFalse(browse.isFinishing());
        browse.binding.backButton.performClick();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void linksLeaveTheWebViewUnlessTheirHostIsAppweb() throws Exception {
        BrowseActivity browse = open().get();
        // Each case pairs a URL with the intent action expected for it, or null when the WebView
        // should keep the link.
        String[][] cases = {
            {"mailto:info@service.example", Intent.ACTION_SENDTO},
            {"tel:0312345678", Intent.ACTION_DIAL},
            {"https://appweb.service.example/doc/guide.PDF", Intent.ACTION_VIEW},
            {"https://appweb.service.example/external/guide", Intent.ACTION_VIEW},
            {"https://sub.appweb.service.example/page/appweb", Intent.ACTION_VIEW},
            {"about:blank", Intent.ACTION_VIEW},
            // Not a PDF (text after the last dot); accepted only if each hand-off released urlHandled.
            {PAGE + "?a.pdf?x=1", null},
        };
        for (String[] c : cases) {
            boolean leaves = browse.browseClient.shouldOverrideUrlLoading(browse.webView, StandIn.request(c[0], true));
            Intent sent = shadowOf(browse).getNextStartedActivity();
            // A link leaves the WebView exactly when an intent is expected, and that intent
            // carries the link unchanged as its data.
            assertEquals(c[0], c[1] != null, leaves);
            assertEquals(c[0], c[1], sent == null ? null : sent.getAction());
            assertEquals(c[0], c[1] == null ? null : c[0], sent == null ? null : sent.getDataString());
            // urlHandled must be false after every link, or a later link would be taken for one
            // still being handled.
            assertFalse(c[0], browse.browseClient.urlHandled);
        }
        // No app takes the link: the start throws, and the next link is still taken.
        shadowOf(browse.getApplication()).checkActivities(true);
        for (int i = 0; i < 3; i++) {
            String link = cases[i][0];
            // The first three cases are mailto, tel and the PDF link; the exception must not leave
            // urlHandled set.
            assertThrows(ActivityNotFoundException.class, () -> browse.browseClient.shouldOverrideUrlLoading(browse.webView, StandIn.request(link, true)));
            assertFalse(link, browse.browseClient.urlHandled);
        }
        // No history was pushed in this test, so back closes the screen.
        browse.onBackPressed();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void failedFirstLoadAsksToRetryAndLaterErrorsRestart() throws Exception {
        ActivityController<BrowseActivity> controller = open();
        BrowseActivity browse = controller.get();
        ShadowWebView web = shadowOf(browse.webView);
        // A main-frame error before any page has loaded opens the retry dialog, and its OK button
        // reloads.
        fail(browse, PAGE, true);
        dialog(browse).getDialog().findViewById(R.id.ok).performClick();
        assertEquals(1, web.getReloadInvocations());

        // While paused the dialog is not shown; resuming reloads instead.
        controller.pause();
        // The failure while paused is held back: no dialog appears, and resume reloads in its
        // place.
        fail(browse, PAGE, true);
        assertNull(browse.getSupportFragmentManager().findFragmentByTag("dialog"));
        controller.resume();
        assertEquals(2, web.getReloadInvocations());

        // A subresource error does not fail the page; once loaded, a main-frame error restarts.
        fail(browse, PAGE, false);
        assertFalse(browse.presenter.animation.isRunning());
        assertNull(shadowOf(browse).getNextStartedActivity());
        // Once a page has loaded, a main-frame error starts the restart screen in a new, cleared
        // task, with exactly those two flags.
        fail(browse, PAGE, true);
        Intent reboot = shadowOf(browse).getNextStartedActivity();
        assertEquals(RebootFromWebErrorActivity.class.getName(), reboot.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reboot.getFlags());

        // Cancel closes the screen; a recreated screen goes back home.
        BrowseActivity second = Robolectric.buildActivity(BrowseActivity.class, controller.getIntent()).setup().get();
        fail(second, PAGE, true);
        dialog(second).getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(second.isFinishing());
        // Passing a Bundle to create makes it a restore, so the screen hands off to Home and never
        // builds its WebView.
        BrowseActivity recreated = Robolectric.buildActivity(BrowseActivity.class, controller.getIntent()).create(new Bundle()).get();
        assertEquals(HomeActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
        assertNull(recreated.webView);
    }

    /** Home routes an appweb link to this screen; it is built from the intent Home sends. */
    private static ActivityController<BrowseActivity> open() throws Exception {
        HomeActivity home = StandIn.home().get();
        // true means Home's client took the link itself; the start is awaited because it may come
        // later.
        assertTrue(home.webAppClient.shouldOverrideUrlLoading(home.webView, StandIn.request(PAGE, true)));
        Intent intent = StandIn.await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrowseActivity.class, intent).setup();
    }

    /** What the WebView does for a page that loads. */
    private static void load(BrowseActivity browse, String url) {
        // The URL is pushed to the shadow's history first, so back, forward and getOriginalUrl see
        // the page.
        shadowOf(browse.webView).pushEntryToHistory(url);
        browse.browseClient.onPageStarted(browse.webView, url, null);
        browse.browseClient.onPageFinished(browse.webView, url);
    }

    /** What the WebView does for a page (mainFrame) or one of its parts that fails. */
    private static void fail(BrowseActivity browse, String url, boolean mainFrame) {
        browse.browseClient.onPageStarted(browse.webView, url, null);
        // The request's mainFrame flag is what separates a page failure from a failed subresource.
        browse.browseClient.onReceivedError(browse.webView, StandIn.request(url, mainFrame), new WebResourceError() {
            @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        browse.browseClient.onPageFinished(browse.webView, url);
    }

    private static DialogFragment dialog(BrowseActivity browse) throws Exception {
        // Waits until the fragment exists and has built its Dialog, since getDialog is null before
        // that and its buttons cannot be clicked.
        return StandIn.await(() -> {
            DialogFragment d = (DialogFragment) browse.getSupportFragmentManager().findFragmentByTag("dialog");
            return d != null && d.getDialog() != null ? d : null;
        });
    }
}
