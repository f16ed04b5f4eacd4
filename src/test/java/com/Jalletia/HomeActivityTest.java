/*
 * Robolectric test that starts HomeActivity from the package's launch intent and checks the first
 * page. The HTML handed to the WebView through loadDataWithBaseURL must carry rewritten links, and
 * once the client reports the page finished the overlay becomes visible.
 */
package com.Jalletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.Jalletia.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class HomeActivityTest {

    @Test
    public void launcherStartsToTheRewrittenFirstPage() throws Exception {
        // StandIn.start runs before the activity is built so it is running when setup begins.
        StandIn.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Jalletia");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        ShadowWebView.LoadDataWithBaseURL page = StandIn.await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL());
        assertEquals("https://www.service.example/page/top", page.baseUrl);
        // The page must carry these links: the top link with the user id and METHOD=GET, a .php
        // link with a 17-digit dummy value and a hex sesid, and the gallery link made absolute.
        assertTrue(page.data, page.data.contains("<a href=\"/page/top?rmc_user_id=U000000001&METHOD=GET\">"));
        assertTrue(page.data, page.data.matches("(?s).*<a href=\"/page/top\\.php\\?dummy=\\d{17}&sesid=[0-9a-f]+&tab=news&METHOD=GET\">.*"));
        assertTrue(page.data, page.data.contains("<a href=\"https://www.service.example/page/top?PhotoGStart&token=T000000001\">"));
        // The WebView reports the page finished; HomeSetupTask 1 then shows it.
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        StandIn.await(() -> home.binding.overlay.getVisibility() == View.VISIBLE);
    }
}
