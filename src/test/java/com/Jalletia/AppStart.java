/*
 * A single Robolectric test that boots HomeActivity as a device launcher would and prints its
 * state rather than asserting it. It waits for the page that HomeActivity hands to its WebView,
 * fires the finish callback by hand, waits for the overlay to show, then prints the visible texts
 * and the page's URL, encoding and body.
 */
package com.Jalletia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Jalletia.view.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start command: Robolectric hosts the app. Starts the stand-in server, launches the
 * manifest's launcher activity, lets it start up and prints what its screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.start();
        // The app's data directory, made at install on a device; PageFetchTask reads pages through it.
        new File("/data/data/com.Jalletia").mkdirs();
        // The intent is read from the package manager, so the printed name is the launcher the
        // manifest declares; buildActivity still builds HomeActivity with it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Jalletia");
        System.out.println("launching " + launch.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible before
        // the test goes on.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = StandIn.await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL());
        // Robolectric's WebView runs no page life cycle, so the finish callback is called here
        // with the base URL the page was given.
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        StandIn.await(() -> home.binding.overlay.getVisibility() == View.VISIBLE);
        System.out.println("visible texts:");
        printTexts(home.getWindow().getDecorView());
        System.out.println("page handed to the WebView: " + page.baseUrl + " (" + page.encoding + ")");
        System.out.println(page.data);
    }

    /**
     * Walks the tree depth first. A hidden view ends the walk for its whole subtree, and button
     * labels print too, since buttons are TextViews.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
