/*
 * Tests the startup rules of StartupCallback, ImageVersionCheck and AnimationController by feeding
 * crafted bodies through StandIn.body and inspecting MainApplication and HomeActivity state, along
 * with the retry-then-dialog rule and the charset of the first page. The config body maps each
 * list key to a Base64 string, which b64 builds, and a body missing any key must be rejected.
 * MainApplication.fileHistory and weightTotals are static, so they persist across calls within a
 * test, and the zero-weight check appends to what the manifest left there.
 */
package com.Jalletia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ImageView;

import app.callbacks.ImageVersionCheck;
import app.callbacks.StartupCallback;
import app.loader.AnimationController;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;
import common.ViewBindings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    private static String b64(String s) {
        // getBytes uses the platform default charset; the texts passed here are plain ASCII, so
        // the result does not depend on it.
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    @Test
    public void configNeedsEveryKeyAndDecodesEachList() throws Exception {
        // Created only, so no page load or resume runs alongside the callbacks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // Each list is one comma-separated string, Base64-encoded on its own.
        String lists = "\"inside\":\"" + b64("a.example,b.example") + "\",\"outside\":\"" + b64("/out/")
                + "\",\"appweb\":\"" + b64("w.example") + "\",\"exclusion_appweb\":\"" + b64("/x/")
                + "\",\"skip\":\"" + b64("/s/") + "\",\"appweb_to_external\":\"" + b64("/e/") + "\"";
        // The start value per region is a comma list whose second entry is the URL, as
        // startJaUrls[1] shows.
        String start = "\"start\":{\"ja\":{\"android\":\"" + b64("h,https://j.example/") + "\"},\"us\":{\"android\":\"" + b64("h,https://u.example/") + "\"}}";
        String image = "\"data_image\":{\"ja\":{\"android\":\"" + b64("https://i.example/") + "\"}}";
        // The second argument is 1 here and 0 in the UID test, where the body is handled as a UID.
        StartupCallback config = new StartupCallback(home, 1);

        // Without data_image the same body is rejected, so every key is required.
        assertFalse(config.onResponse(StandIn.body("{" + start + "," + lists + "}")));
        assertTrue(config.onResponse(StandIn.body("{" + start + "," + lists + "," + image + "}")));
        assertArrayEquals(new String[] {"a.example", "b.example"}, home.mainApplication.insideUrls);
        assertEquals("https://j.example/", home.mainApplication.startJaUrls[1]);
        assertEquals("https://i.example/", home.mainApplication.dataImageUrl);
    }

    @Test
    public void loadingManifestKeepsRunningWeightTotalsAndTheVersionKey() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.mainApplication.flagR = false;
        ImageVersionCheck check = new ImageVersionCheck(home);
        // The ja list is empty, so "us" is used; weights 2, -1 and 3 give running totals 2, 2 and
        // 5, the negative weight adding nothing.
        String manifest = "{\"version\":\"7\",\"min_time\":2,\"ja\":[],\"us\":["
                + "{\"file_name\":\"a.png\",\"weight\":2},{\"file_name\":\"b.png\",\"weight\":-1},{\"file_name\":\"c.png\",\"weight\":3}]}";

        assertTrue(check.onResponse(StandIn.body(manifest)));
        assertEquals("7,us", home.requestKey);
        // min_time 2 is stored as 2000.
        assertEquals(2000, home.mainApplication.lastTimestamp);
        assertEquals("[a.png, b.png, c.png]", MainApplication.fileHistory.toString());
        assertEquals("[2, 2, 5]", MainApplication.weightTotals.toString());

        home.mainApplication.flagR = true;
        // The same manifest is refused once flagR is set.
        assertFalse(check.onResponse(StandIn.body(manifest)));

        // A zero-weight image is never the one shown.
        MainApplication.fileHistory.add("zero.png");
        MainApplication.fileHistory.add("one.png");
        MainApplication.weightTotals.add(0);
        MainApplication.weightTotals.add(1);
        try (FileOutputStream out = home.openFileOutput("one.png", 0)) {
            // Only one.png has a file on disk, so a drawable in the loading image shows
            // rotateImage picked it over zero.png.
            out.write(Files.readAllBytes(Paths.get("stubs/server/data/loading/loading_ja_1.png")));
        }
        ViewBindings loading = home.binding.content;
        // The layouts are passed in the order third, fourth, first, second.
        new AnimationController(home.mainApplication, home, loading.thirdLayout, loading.fourthLayout, loading.firstLayout, loading.secondLayout).rotateImage();
        assertNotNull(((ImageView) loading.thirdLayout.findViewById(R.id.loading_image)).getDrawable());
    }

    @Test
    public void uidThatDoesNotDecryptFailsButKeepsTheRawBody() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // The body does not decrypt, so onResponse returns false.
        assertFalse(new StartupCallback(home, 0).onResponse(StandIn.body("bm90IGEgY2lwaGVy")));
        SharedPreferences prefs = home.getSharedPreferences("raupoke", 0);
        // The raw body is still kept under "decUID" while "UID" stays unset.
        assertEquals("bm90IGEgY2lwaGVy", prefs.getString("decUID", null));
        assertNull(prefs.getString("UID", null));
    }

    @Test
    public void failedRequestRetriesThenAsksWithADialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartupCallback config = new StartupCallback(home, 1);
        // At 2 no dialog exists yet; at 3 one is created.
        config.onError(2);
        assertNull(home.dialogHelper);
        config.onError(3);
        // Fragment commits run later, so pending transactions are executed before isAdded is
        // checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.dialogHelper.isAdded());
    }

    @Test
    public void pageWithoutCharsetHeaderIsReadInTheCharsetItDeclares() throws Exception {
        StandIn.start();
        // The host gives the app its data directory, where the body is kept while its charset is found.
        new File("/data/data/com.Jalletia").mkdirs();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowWebView.LoadDataWithBaseURL page = StandIn.await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL());
        assertEquals("https://m.service.example/page/mobile", page.baseUrl);
        // The encoding comes from the page's own declaration, since the response has no charset
        // header.
        assertEquals("Shift_JIS", page.encoding);
        // The page text decodes correctly only if it was read as Shift_JIS.
        assertTrue(page.data, page.data.contains("モバイル"));
    }
}
