/*
 * Checks the reboot path after a page error: when HomeActivity's web client sees a main-frame
 * error on a page that already finished and then the page finishes again, Home starts
 * RebootFromWebErrorActivity in a fresh task, whose dialog button starts Home again in a fresh
 * task. Home is launched the way the launcher does, against the server StandIn starts.
 */
package com.Jalletia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebResourceError;

import app.dialog.ConfirmDialogFragment;

import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.RebootFromWebErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class RebootFromWebErrorActivityTest {
    /**
     * Compared with assertEquals, so the intents must carry exactly these two flags.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void laterPageErrorRebootsToHome() throws Exception {
        // The server must be running before Home requests its first page.
        StandIn.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Jalletia");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Waits until the web container has been given its first page; that base URL is the page
        // that later fails.
        String url = StandIn.await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL()).baseUrl;
        // The first finish comes before the error, so the error arrives on a page that has already
        // loaded.
        home.webAppClient.onPageFinished(home.webView, url);
        // A later main-frame error, as the WebView reports it, then the page finishes.
        home.webAppClient.onReceivedError(home.webView, StandIn.request(url, true), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // The reboot intent is read only after this second finish.
        home.webAppClient.onPageFinished(home.webView, url);
        Intent reboot = shadowOf(home).getNextStartedActivity();
        assertEquals(RebootFromWebErrorActivity.class.getName(), reboot.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, reboot.getFlags());

        RebootFromWebErrorActivity screen = Robolectric.buildActivity(RebootFromWebErrorActivity.class, reboot).setup().get();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        // The single button of the confirm dialog starts Home again.
        dialog.getDialog().findViewById(R.id.one_button).performClick();
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, restart.getFlags());
    }
}
