/*
 * Robolectric tests of HomeActivity's page handling, mostly through its WebAppClient. They cover
 * where links are routed and how the busy flag MainApplication.pageLoaded is set and released.
 * They also cover push registration on page start, load errors, bridge messages, back presses and
 * geolocation prompts. launch builds the activity from the launch intent and fills the controller,
 * home and app fields that the small helpers and every test then share. userId is static and
 * outlives a test, so launch clears it before building.
 */
package com.Jalletia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.actions.ChoiceCallback;
import app.actions.JsBridge;
import app.actions.PhotoDownloadCallback;
import app.actions.WebAppClient;
import app.dialog.ConfirmDialogFragment;
import com.Jalletia.application.MainApplication;
import com.Jalletia.application.MyFirebaseMessagingService;
import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.GalleryActivity;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.QrCodeActivity;
import com.Jalletia.view.RebootFromWebErrorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class HomePageTest {
    private static final String TOP = "https://www.service.example/page/top";
    private static final String VIEW = "android.intent.action.VIEW";

    /**
     * Kept so a test can pause and resume the activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private MainApplication app;

    /** Launches home as the launcher does, up to the first page handed to the WebView; the network is up. */
    private ShadowWebView.LoadDataWithBaseURL launch(boolean finished) throws Exception {
        StandIn.start();
        MainApplication.userId = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Jalletia");
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        home = controller.get();
        app = home.mainApplication;
        ShadowWebView.LoadDataWithBaseURL page = StandIn.await(() -> shadowOf(home.binding.webContainer).getLastLoadDataWithBaseURL());
        // Every registered network callback receives onAvailable so the client sees the network as
        // up; network(false) sends onLost instead.
        network(true);
        if (finished) {
            home.webAppClient.onPageStarted(home.webView, page.baseUrl, null);
            home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        }
        return page;
    }

    private void network(boolean up) {
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(cm.getActiveNetwork());
            } else {
                callback.onLost(cm.getActiveNetwork());
            }
        }
    }

    /** A link followed in the page; true = the WebView does not load it. */
    private boolean route(String url) {
        return home.webAppClient.shouldOverrideUrlLoading(home.webView, StandIn.request(url, true));
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private ConfirmDialogFragment dialog() {
        // Pending transactions are run first so a dialog just shown is in the list; the last
        // fragment is taken as the dialog, and the cast fails if it is not a
        // ConfirmDialogFragment.
        home.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> shown = home.getSupportFragmentManager().getFragments();
        return (ConfirmDialogFragment) shown.get(shown.size() - 1);
    }

    private void click(int button) {
        dialog().getDialog().findViewById(button).performClick();
        // Idling the main looper runs whatever the click posted, so its effects, such as a started
        // activity or a cleared flag, are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean loadingShown() {
        // The loading screen counts as shown while home.dialog's animation is visible.
        return home.dialog.animation.isVisible();
    }

    @Test
    public void linksGoWhereTheClientSendsThem() throws Exception {
        launch(true);
        assertTrue(route(TOP + "?PhotoGStart&token=T000000001"));
        Intent gallery = started();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // TYPE is 0 for a PhotoGStart link and 1 for PhotoCStart; the token is passed through
        // unchanged.
        assertEquals(0, gallery.getIntExtra("TYPE", -1));
        assertEquals("T000000001", gallery.getStringExtra("TOKEN"));
        assertTrue(route(TOP + "?PhotoCStart&token=T2"));
        gallery = started();
        assertEquals(1, gallery.getIntExtra("TYPE", -1));
        assertEquals("T2", gallery.getStringExtra("TOKEN"));
        assertFalse(app.pageLoaded);

        // Each row holds a link, the expected action and the expected MIME type; all leave the app
        // as implicit intents, and the two video links are typed video/3gpp.
        String[][] outside = {
            {"mailto:info@service.example", "android.intent.action.SENDTO", null},
            {"tel:0120000000", "android.intent.action.DIAL", null},
            {"https://www.service.example/v/clip.3gp", VIEW, "video/3gpp"},
            {"https://www.service.example/soft/player", VIEW, "video/3gpp"},
            {"https://www.service.example/doc/guide.pdf", VIEW, null},
            {"https://other.example/news", VIEW, null}};
        for (String[] link : outside) {
            assertTrue(link[0], route(link[0]));
            Intent sent = started();
            assertEquals(link[0], link[1], sent.getAction());
            assertEquals(link[0], sent.getDataString());
            assertEquals(link[0], link[2], sent.getType());
            assertNull(sent.getComponent());
            assertFalse(link[0], app.pageLoaded);
        }

        assertTrue(route("https://appweb.service.example/page/appweb"));
        Intent browse = started();
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("https://appweb.service.example/page/appweb", browse.getStringExtra("url"));
        // Starting BrowseActivity leaves the busy flag set, and only creating BrowseActivity
        // clears it.
        assertTrue(app.pageLoaded);
        Robolectric.buildActivity(BrowseActivity.class, browse).create();
        assertFalse(app.pageLoaded);

        assertTrue(route(TOP + "?setMaxBrightness"));
        // Brightness 1 is full and -1 returns control to the system setting, as
        // WindowManager.LayoutParams defines them.
        assertEquals(1f, home.getWindow().getAttributes().screenBrightness, 0f);
        assertTrue(route(TOP + "?returnBrightness"));
        assertEquals(-1f, home.getWindow().getAttributes().screenBrightness, 0f);

        // ScanStart asks for the camera first, then opens the QR screen.
        assertTrue(route(TOP + "?ScanStart"));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // 0 is PERMISSION_GRANTED.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        assertEquals(QrCodeActivity.class.getName(), started().getComponent().getClassName());

        // The downloads start with their confirmation; the page stays busy until it is answered.
        String[][] downloads = {
            {"https://photo.service.example/photo/photo_1.jpg", "image"},
            {"https://photo.service.example/photo_service/movie_1.mp4", "movie"},
            {TOP + "?AllPhotoDl,https%3A%2F%2Fphoto.service.example%2Fphoto%2Cphoto_1.jpg%2Cphoto_2.jpg", "all"}};
        for (String[] link : downloads) {
            assertTrue(route(link[0]));
            ConfirmDialogFragment asking = dialog();
            assertSame(home.webAppClient.dialog, asking);
            // Which download was asked is read from the dialog's listener: a ChoiceCallback with
            // id 0 is an image, any other id a movie, and a PhotoDownloadCallback is all.
            String path = asking.listener instanceof ChoiceCallback c ? (c.id == 0 ? "image" : "movie")
                    : asking.listener instanceof PhotoDownloadCallback ? "all" : null;
            assertEquals(link[1], path);
            // The flag stays set while the confirmation waits, and cancel clears it.
            assertTrue(app.pageLoaded);
            click(R.id.cancel);
            assertFalse(app.pageLoaded);
        }

        // A page of the service stays in the WebView behind the loading animation until it finishes.
        assertFalse(route(TOP + "?tab=news"));
        assertTrue(loadingShown());
        assertTrue(app.pageLoaded);
        home.webAppClient.onPageFinished(home.webView, TOP + "?tab=news");
        assertFalse(loadingShown());
        assertFalse(app.pageLoaded);

        // A link that can't be placed: the dialog's button restarts at home.
        assertTrue(route("about:blank"));
        click(R.id.one_button);
        Intent restart = started();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertFalse(app.pageLoaded);
    }

    @Test
    public void busyFlagSwallowsLinksAndEveryGuardReleasesIt() throws Exception {
        ShadowWebView.LoadDataWithBaseURL page = launch(false);
        String gallery = TOP + "?PhotoGStart&token=T1";
        // The first page is still loading, so the gallery link is swallowed and nothing is started
        // until onPageFinished.
        assertTrue(route(gallery));
        assertNull(started());
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);

        // Busy (a download waits for its answer): links are swallowed, touches eaten, brightness still applied.
        route("https://photo.service.example/photo/photo_1.jpg");
        assertTrue(route(gallery));
        assertNull(started());
        assertTrue(route(TOP + "?setMaxBrightness"));
        assertEquals(1f, home.getWindow().getAttributes().screenBrightness, 0f);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // While busy the WebView's touch listener consumes touches by returning true; after cancel
        // it lets them through.
        assertTrue(shadowOf(home.webView).getOnTouchListener().onTouch(home.webView, touch));
        assertTrue(app.pageLoaded);
        click(R.id.cancel);
        assertFalse(shadowOf(home.webView).getOnTouchListener().onTouch(home.webView, touch));

        // Offline, a locale other than the one the pages were asked in, and the skip list block the link.
        network(false);
        assertTrue(route(gallery));
        network(true);
        // Locale.setDefault changes the process-wide default, so it is set back to Japan before
        // going on.
        Locale.setDefault(Locale.US);
        assertTrue(route(gallery));
        Locale.setDefault(Locale.JAPAN);
        // With the network up and the locale back, a link under /skip/ is still blocked.
        assertTrue(route(TOP + "/skip/?PhotoGStart&token=T1"));
        assertNull(started());
        // None of the blocked links started anything or left the flag set.
        assertFalse(app.pageLoaded);

        // A page loading in the WebView is busy, but its own redirect gets through.
        assertFalse(route(TOP + "?tab=news"));
        assertTrue(route(gallery));
        // The started intent shows the link was routed rather than swallowed, and the flag is
        // clear afterwards.
        assertEquals(GalleryActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(app.pageLoaded);
    }

    @Test
    public void classifyUrlSortsLinksByTheStartupLists() throws Exception {
        launch(true);
        // Expected classifyUrl codes: a go?url= link takes the code of its target, so the foreign
        // target gives 3 and the service target 2, like the top page; the appweb page gives 4,
        // other hosts and paths 3, and about:blank 1.
        String[][] cases = {
            {"https://appweb.service.example/page/appweb", "4"},
            {"https://appweb.service.example/no_appweb/x", "3"},
            {"https://www.service.example/page/top", "2"},
            {"https://m.service.example/outside/x", "3"},
            {"https://www.service.example/go?url=https://other.example/", "3"},
            {"https://www.service.example/go?url=https://m.service.example/page", "2"},
            {"https://other.example/", "3"},
            {"about:blank", "1"}};
        for (String[] c : cases) {
            // The host comes from Uri.parse, which is null for the opaque about:blank, so
            // classifyUrl must accept a null host.
            assertEquals(c[0], Integer.parseInt(c[1]), WebAppClient.classifyUrl(c[0], Uri.parse(c[0]).getHost(), app, false));
        }
    }

    @Test
    public void pageStartRegistersTheUserWithThePushToken() throws Exception {
        launch(true);
        // Cleared so the one registration this test causes sits at index 0.
        StandInServer.registrations().clear();
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1");
        // Starting the messaging service with a NEW_TOKEN intent gives the app the push token
        // before the page starts.
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);

        home.webAppClient.onPageStarted(home.webView, TOP + "?rmc_user_id=U000000001&METHOD=GET", null);
        // The wait ends when the request is recorded and the client's pageLoaded is clear again.
        StandIn.await(() -> StandInServer.registrations().size() == 1 && !home.webAppClient.pageLoaded);
        Map<String, String> sent = StandInServer.registrations().get(0);
        assertEquals("APP_ID", sent.get("app_id"));
        // user_id joins the URL's id and the push token with ';'; term_id prefixes the ANDROID_ID
        // with "unknown,"; os_type joins 0 with maker, model and release.
        assertEquals("U000000001;push-token-1", sent.get("user_id"));
        assertEquals("unknown," + Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID), sent.get("term_id"));
        assertEquals("0;" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE, sent.get("os_type"));
        assertEquals("examplebrowser://app_rmc", sent.get("url_scheme"));
        assertEquals("U000000001", MainApplication.userId);
        // After a successful registration the id is kept and the push token is emptied.
        assertEquals("", app.pushToken);
    }

    @Test
    public void refusedRegistrationIsTriedThreeTimesThenForgotten() throws Exception {
        launch(true);
        StandInServer.registrations().clear();
        // Set directly so the registrations in this test carry this token.
        app.pushToken = "push-token-2";
        // The key must not open the URL; the id is the ten characters after it.
        home.webAppClient.onPageStarted(home.webView, "rmc_user_id=U000000001", null);
        assertFalse(home.webAppClient.pageLoaded);
        // An id shorter than ten characters, cut by '&' or by the URL's end, is not kept.
        home.webAppClient.onPageStarted(home.webView, TOP + "?rmc_user_id=U0001&x=12345", null);
        assertNull(MainApplication.userId);
        home.webAppClient.onPageStarted(home.webView, TOP + "?rmc_user_id=AB12", null);
        assertNull(MainApplication.userId);
        assertFalse(home.webAppClient.pageLoaded);
        // Only this ten-character id leads to registration; the test name expects the server to
        // refuse it, so three requests are recorded, then the id is dropped while the token is
        // kept.
        home.webAppClient.onPageStarted(home.webView, TOP + "?rmc_user_id=U999999999", null);
        StandIn.await(() -> !home.webAppClient.pageLoaded);
        assertEquals(3, StandInServer.registrations().size());
        assertEquals("U999999999;push-token-2", StandInServer.registrations().get(2).get("user_id"));
        assertNull(MainApplication.userId);
        assertEquals("push-token-2", app.pushToken);
    }

    @Test
    public void failedFirstLoadAsksToRetryAndALaterErrorRestarts() throws Exception {
        ShadowWebView.LoadDataWithBaseURL page = launch(false);
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP.
        WebResourceError error = new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // An error followed by finish on the first page brings up the retry dialog from
        // home.dialogHelper, whose button reloads the WebView once.
        home.webAppClient.onReceivedError(home.webView, StandIn.request(page.baseUrl, true), error);
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.dialogHelper, dialog());
        click(R.id.one_button);
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());

        // The reload is driven by hand; afterwards loadState.loaded is true and nothing has been
        // started.
        home.webAppClient.onPageStarted(home.webView, page.baseUrl, null);
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        assertTrue(home.webAppClient.loadState.loaded);
        assertNull(started());

        // Once the first page has loaded, the same error on a later page restarts the app through
        // RebootFromWebErrorActivity as a new task with the old one cleared.
        home.webAppClient.onPageStarted(home.webView, TOP + "?tab=news", null);
        home.webAppClient.onReceivedError(home.webView, StandIn.request(TOP + "?tab=news", true), error);
        home.webAppClient.onPageFinished(home.webView, TOP + "?tab=news");
        Intent reboot = started();
        assertEquals(RebootFromWebErrorActivity.class.getName(), reboot.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reboot.getFlags());
    }

    private static void post(JsBridge bridge, String message) throws InterruptedException {
        // The page's calls arrive on the WebView's bridge thread.
        Thread call = new Thread(() -> bridge.postMessage(message));
        call.start();
        // join waits for postMessage to return, and the idle then runs whatever it posted to the
        // main thread.
        call.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageMessagesDriveTheLoadingScreenAndTheHomeReload() throws Exception {
        ShadowWebView.LoadDataWithBaseURL first = launch(true);
        // The bridge is the object registered with the WebView under round1Application.
        JsBridge bridge = (JsBridge) shadowOf(home.webView).getJavascriptInterface("round1Application");

        // execHistoryBack shows the loading screen and sets the flag; finishLoading clears both.
        post(bridge, "{\"name\":\"execHistoryBack\"}");
        assertTrue(loadingShown());
        assertTrue(app.pageLoaded);
        post(bridge, "{\"name\":\"finishLoading\"}");
        assertFalse(loadingShown());
        assertFalse(app.pageLoaded);

        // Malformed JSON, an object with no name and unhandled names change nothing, so no new
        // page load is recorded either.
        for (String ignored : new String[] {"{\"name\":", "{}", "{\"name\":\"RebornUserData\"}", "{\"name\":\"other\"}"}) {
            post(bridge, ignored);
        }
        assertFalse(loadingShown());
        assertFalse(app.pageLoaded);
        assertSame(first, shadowOf(home.webView).getLastLoadDataWithBaseURL());

        post(bridge, "{\"name\":\"execHeaderHome\"}");
        assertTrue(app.pageLoaded);
        // execHeaderHome sets the flag and reloads the top page; the lambda yields null while the
        // flag is set, so the wait ends once it clears, and assertNotSame proves a new
        // loadDataWithBaseURL call was made.
        ShadowWebView.LoadDataWithBaseURL again = StandIn.await(() -> app.pageLoaded ? null : shadowOf(home.webView).getLastLoadDataWithBaseURL());
        assertNotSame(first, again);
        assertEquals(TOP, again.baseUrl);
    }

    @Test
    public void backPressStepsThePageBackAndShowsOneCloseToastAtATime() throws Exception {
        ShadowWebView.LoadDataWithBaseURL page = launch(false);
        // A back press before the first page finishes, and one while another page is loading,
        // loads nothing.
        home.onBackPressed();
        assertNull(shadowOf(home.webView).getLastLoadedUrl());
        home.webAppClient.onPageStarted(home.webView, page.baseUrl, null);
        home.webAppClient.onPageFinished(home.webView, page.baseUrl);
        assertFalse(route(TOP + "?tab=news"));
        home.onBackPressed();
        assertNull(shadowOf(home.webView).getLastLoadedUrl());
        home.webAppClient.onPageFinished(home.webView, TOP + "?tab=news");
        home.onBackPressed();
        // With no page loading, back calls the page's HistoryBack script and shows the close
        // toast; the next press cancels that toast, shows a new one and does not finish the
        // activity.
        assertEquals("javascript:HistoryBack();", shadowOf(home.webView).getLastLoadedUrl());
        Toast first = ShadowToast.getLatestToast();
        assertEquals(home.getString(R.string.app_close_confirmation), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(shadowOf(first).isCancelled());
        assertNotSame(first, ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void geolocationPromptFollowsTheLocationPermission() throws Exception {
        launch(true);
        List<String> answers = new ArrayList<>();
        String origin = "https://www.service.example/";
        // Each reply is recorded as origin, allow and retain in one string, so answers lists every
        // reply to the page in order.
        Runnable prompt = () -> shadowOf(home.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                (o, allow, retain) -> answers.add(o + " " + allow + " " + retain));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Denied: the page is refused and the dialog offers the app's settings.
        prompt.run();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(location, asked.requestedPermissions);
        // -1 is PERMISSION_DENIED; the page gets no reply until the settings dialog is answered.
        home.onRequestPermissionsResult(asked.requestCode, location, new int[] {-1, -1});
        assertTrue(answers.isEmpty());
        click(R.id.ok);
        Intent settings = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // ok opens this package's details in the system settings, and the page is refused without
        // retaining.
        assertEquals("package:com.Jalletia", settings.getDataString());
        assertEquals(List.of(origin + " false false"), answers);

        // A result that arrives while paused waits for the resume; the dialog's other button only refuses.
        prompt.run();
        controller.pause();
        // The result arrives while paused; the reply count stays the same until the activity
        // resumes and the dialog is answered.
        home.onRequestPermissionsResult(16, location, new int[] {-1, -1});
        assertEquals(1, answers.size());
        controller.resume();
        // Cleared so started() can show that cancel opened nothing.
        shadowOf(home).clearNextStartedActivities();
        click(R.id.cancel);
        assertNull(started());
        assertEquals(origin + " false false", answers.get(1));

        // Granted: the page is allowed, not retained; once held, no prompt is asked.
        prompt.run();
        home.onRequestPermissionsResult(16, location, new int[] {0, 0});
        assertEquals(origin + " true false", answers.get(2));
        // Once the permission is held, the next prompt is allowed without a new request, shown by
        // getLastRequestedPermission still returning the same request.
        shadowOf(home.getApplication()).grantPermissions(location);
        asked = shadowOf(home).getLastRequestedPermission();
        prompt.run();
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertEquals(origin + " true false", answers.get(3));
    }
}
