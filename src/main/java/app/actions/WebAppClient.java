/*
 * Drives the app's WebView. It tracks page-load state across onPageStarted, onPageFinished and the
 * error callbacks, and in shouldOverrideUrlLoading it decides whether each navigation is loaded by
 * the WebView or turned into an app action: a gallery, download, intent, dialog or brightness
 * change. loadState.loaded separates the first page from later ones: until it is set every
 * navigation is blocked, and onPageFinished picks startup success or failure from
 * loadState.failed. The application's pageLoaded flag acts as a latch for one navigation at a
 * time. classifyUrl maps the URLs no other check claims to an action code from the application's
 * URL lists.
 */
package app.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Jalletia.application.MainApplication;
import com.Jalletia.view.GalleryActivity;
import com.Jalletia.view.HomeActivity;

import app.callbacks.BaseActivity;
import app.callbacks.BrightnessTask;
import app.callbacks.HomeSetupTask;
import app.callbacks.StartupCallback;
import app.dialog.ConfirmDialogFragment;
import app.dispatch2.ActionHolder;
import app.loader.AppUtils;
import app.loader.AnimationController;
import app.loader.ImageLoader;
import tasks.UrlActionTask;
import ui.DialogTypes;
import versioning.Dispatcher;
import http.HttpRequest;
import state.FlagHolder;

import java.util.Locale;
import java.util.Objects;

public final class WebAppClient extends WebViewClient {

    public static final int NO_ERROR = 0;

    public BaseActivity activity;

    public StartupCallback homeRef;

    public HttpRequest httpClient;

    public String[] blockedHosts;

    public ImageLoader loader;

    /**
     * Set when a navigation is let through to the WebView. The next shouldOverrideUrlLoading call
     * uses it to release the application's latch, and onPageFinished clears it.
     */
    public boolean redirectPending;

    public int pageStep = 0;

    public ConfirmDialogFragment dialog;

    public AnimationController permissionHelper;

    /**
     * loaded is set by the first successful onPageFinished. failed is raised by onReceivedError
     * before that point and cleared at each page start.
     */
    public FlagHolder loadState;

    /**
     * Guards the registration in onPageStarted. It stays true once the registration thread has
     * started, so later page starts skip that block.
     */
    public boolean pageLoaded = false;

    /**
     * Raised by onReceivedError and cleared at every page start and finish. After the first load,
     * it makes onPageFinished post RebootLauncher.
     */
    public boolean errorFlag = false;

    public int retryCount;
    public int maxRetries;
    public int pendingCount;

    /**
     * Reuses the client's single HttpRequest and ImageLoader, so a new request resets whatever
     * they held. The response goes to a DownloadTask in mode 4 built around taskUrl, not
     * requestUrl.
     */
    public static void postRequest(
            WebAppClient client, String requestUrl, String taskUrl) {
        HttpRequest request = client.httpClient;
        request.clear();

        request.timeout = 15000;
        request.url = requestUrl;

        DownloadTask task = new DownloadTask(client, taskUrl, 4);
        ImageLoader lo = client.loader;

        lo.reset(request, task);
        lo.connectionConfigurer = new ActionHolder(29, client);
        lo.start();
    }

    public static void playVideo(WebAppClient client, String url) {
        boolean isRtsp = url.startsWith("rtsp://");
        Context context = client.activity;
        if (!isRtsp) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/3gpp");
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    /**
     * Returns true when the URL asks for a brightness change. It posts BrightnessTask mode 0 for
     * "setMaxBrightness" or mode 1 for "returnBrightness"; the first wins when both appear. With
     * no activity it returns false. brightnessMode is only the -1 that indexOf returns when the
     * text is not found.
     */
    public final boolean handleBrightnessUrl(String url) {
        int brightnessMode = -1;
        if (url.indexOf("setMaxBrightness") != brightnessMode && activity != null) {
            activity.getClass();
            AppUtils.runOnUi(activity, new BrightnessTask(activity, 0));
            return true;
        } else if (url.indexOf("returnBrightness") == brightnessMode || activity == null) {
            return false;
        }
        activity.getClass();
        AppUtils.runOnUi(activity, new BrightnessTask(activity, 1));
        return true;
    }

    /**
     * The first finished page either reports failure through Dispatcher 26 or marks
     * loadState.loaded and posts HomeSetupTask. Later pages post RebootLauncher only when an error
     * arrived during that load. Every finish then clears redirectPending, errorFlag and the
     * application's latch, and posts ErrorDialogAction mode 1.
     */
    @Override
    public final void onPageFinished(WebView webView, String pageUrl) {
        FlagHolder state = loadState;
        if (!state.loaded) {
            if (state.failed) {
                StartupCallback startupCallback = homeRef;
                HomeActivity home = startupCallback.activity;
                Activity homeActivity = home.activity;
                AppUtils.runOnUi(homeActivity, new Dispatcher(26, startupCallback));
            } else {
                state.loaded = true;
                HomeActivity home = homeRef.activity;
                AppUtils.runOnUi(home.activity, new HomeSetupTask(home, 1));
            }
        } else if (errorFlag){
            AppUtils.runOnUi(activity, new RebootLauncher(this, 0));
        }

        redirectPending = false;
        if (activity != null) {
            AppUtils.runOnUi(activity, new ErrorDialogAction(this, 1));
        }

        MainApplication app = (MainApplication)activity.getApplication();
        if (app != null) {
            app.pageLoaded = false;
        }

        errorFlag = false;
        super.onPageFinished(webView, pageUrl);
    }

    /**
     * Clears the failure flags first, so an error from an earlier load does not affect this one.
     */
    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        loadState.failed = false;
        errorFlag = false;

        // Two page starts cannot both send the registration. Every early return below resets
        // pageLoaded, so a later start can try again.
        synchronized (this) {
            if (pageLoaded) return;
            pageLoaded = true;

            // With a user id already known, registration waits for a non-empty push token;
            // otherwise the id is read from the URL.
            if (MainApplication.userId != null) {
                MainApplication app = (MainApplication)activity.getApplication();
                if (app.pushToken.isEmpty()) {
                    pageLoaded = false;
                    return;
                }
            } else {
                int start = url.indexOf("rmc_user_id");
                // start <= 0 also rejects a URL that begins with the key, not only one that lacks
                // it.
                if (start <= 0) {
                    pageLoaded = false;
                    return;
                }

                // the user id is the 10 characters following "rmc_user_id="
                start += "rmc_user_id=".length();
                int end = start + 10;

                // This takes the 10 characters after the key: "a?rmc_user_id=AB12CD34EF&x=1" gives
                // "AB12CD34EF"; the URL's end may cut it short.
                MainApplication.userId = url.substring(start, Math.min(end, url.length()));

                // An "&" inside the 10 characters, or the URL's end, means the id was shorter than
                // that length, so it is not kept.
                if (MainApplication.userId.indexOf("&") > -1 || MainApplication.userId.length() < 10) {
                    MainApplication.userId = null;
                    pageLoaded = false;
                    return;
                }
            }

            MainApplication application = (MainApplication) activity.getApplication();
            String pushToken = application.pushToken;
            // The token is consumed here, so each push token is sent only once.
            application.pushToken = "";

            // The formats are "userId;pushToken", "0;manufacturer;model;release" and
            // "unknown,androidId".
            String userToken = MainApplication.userId + ";" + pushToken;
            String deviceInfo = "0;" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String httpUser = "unknown";
            String userInfo = httpUser + "," + androidId;

            // pageStep is reset, and the strings go to BackgroundTask on a new thread, so
            // onPageStarted returns without waiting for it.
            pageStep = 0;

            new Thread(new BackgroundTask(this, userToken, userInfo, deviceInfo, pushToken, 0)).start();
        }
    }

    /**
     * This overload is also called for sub-resources, so any failing resource raises errorFlag.
     * Before the first successful load it also marks loadState.failed, which sends onPageFinished
     * down the failure branch.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        errorFlag = true;
        error.getErrorCode();

        if (!loadState.loaded) {
            loadState.failed = true;
        }

        super.onReceivedError(view, request, error);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Objects.toString(request.getUrl());
        errorResponse.getMimeType();
        errorResponse.getReasonPhrase();
        errorResponse.getStatusCode();

        super.onReceivedHttpError(view, request, errorResponse);
    }

    /**
     * Returns true to keep the WebView from loading the URL, and false only when the classified
     * action maps to type 1. The checks run in a fixed order and the first match wins. For
     * example, a photo_service .mp4 is downloaded before the generic video rule can see it.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();

        webView.removeAllViewsInLayout();
        BaseActivity current = activity;
        MainApplication application = (MainApplication) current.getApplication();

        if (application == null) {
            return true;
        }

        FlagHolder loadState = this.loadState;
        // No navigation is allowed until the first page has finished loading.
        if (!loadState.loaded) {
            return true;
        }

        // A navigation let through earlier left the latch set; clearing it lets this URL be
        // handled.
        if (redirectPending) {
            redirectPending = false;
            application.pageLoaded = false;
        }

        // While another navigation is in progress, only brightness URLs take effect. Everything
        // else is dropped, and true is returned either way.
        if (application.pageLoaded) {
            if (handleBrightnessUrl(url)) return true;
            return true;
        }

        // From here on the latch stays set unless a branch resets it. Branches that post a UI task
        // leave it set, except the brightness branch.
        application.pageLoaded = true;
        webView.setOnTouchListener(new FlagTouchListener(1, application));
        webView.setOnGenericMotionListener(new FlagMotionListener(1, application));

        // When offline, nothing opens and the latch is released.
        if (!application.f_is_netwk_connected) {
            application.pageLoaded = false;
            return true;
        }

        try {
            Locale locale = Locale.getDefault();
            boolean isJapan = Locale.JAPAN.equals(locale);
            // flagR must equal whether the default locale is exactly ja_JP. A ja locale with
            // another region, or with none, counts as not Japan.
            if (application.flagR != isJapan) {
                application.pageLoaded = false;
                return true;
            }
        } catch (Exception e) {
        }

        String host = request.getUrl().getHost();

        // Substring match: a skipUrls entry found anywhere in the URL drops the navigation.
        String[] blockedUrls = application.skipUrls;
        if (blockedUrls != null) {
            for (String blockedUrl : blockedUrls) {
                if (url.indexOf(blockedUrl) != -1) {
                    application.pageLoaded = false;
                    return true;
                }
            }
        }

        // 3. Gallery Start (PhotoGStart)
        if (url.indexOf("PhotoGStart") != -1) {
            try {
                // The token is whatever follows the last '=' in the text after the last '?'.
                // "x/PhotoGStart?k=abc" gives "abc", and a URL with neither character yields the
                // whole URL.
                String[] splitParts = url.split("\\?");
                String[] tokenArgs = splitParts[splitParts.length - 1].split("=");
                String token = tokenArgs[tokenArgs.length - 1];

                Intent intent = new Intent(current, GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // TYPE is 0 here and 1 in the PhotoCStart branch; otherwise the two branches
                // match.
                intent.putExtra("TYPE", 0);
                intent.putExtra("TOKEN", token);
                intent.setAction("android.intent.action.VIEW");
                current.startActivity(intent);

                // overridePendingTransition is deprecated from API 34, so the animation is applied
                // only below that level.
                if (Build.VERSION.SDK_INT < 34) {
                    current.overridePendingTransition(2130772004, 2130772005);
                }
            } catch (Exception e) {
            }
            // Reached even when starting the activity threw, so this branch always releases the
            // latch.
            application.pageLoaded = false;
            return true;
        }

        // 4. Gallery Start (PhotoCStart)
        if (url.indexOf("PhotoCStart") != -1) {
            try {
                String[] splitParts = url.split("\\?");
                String[] tokenArgs = splitParts[splitParts.length - 1].split("=");
                String token = tokenArgs[tokenArgs.length - 1];

                Intent intent = new Intent(current, GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("TYPE", 1);
                intent.putExtra("TOKEN", token);
                intent.setAction("android.intent.action.VIEW");
                current.startActivity(intent);

                if (Build.VERSION.SDK_INT < 34) {
                    current.overridePendingTransition(2130772004, 2130772005);
                }
            } catch (Exception e) {
            }
            application.pageLoaded = false;
            return true;
        }

        // 5. Scan Start (ScanStart)
        if (url.indexOf("ScanStart") != -1) {
            AppUtils.runOnUi(current, new UrlActionTask(this, url, application, 4));
            return true;
        }

        if (handleBrightnessUrl(url)) {
            application.pageLoaded = false;
            return true;
        }

        // 7. Misc Handling (Movie, Camera, AllPhotoDl)
        if (url.indexOf("MovieGStart") != -1) return true;
        if (url.indexOf("MovieCStart") != -1) return true;
        if (url.indexOf("CameraStart") != -1) return true;
        if (url.indexOf("AllPhotoDl") > -1) {
            AppUtils.runOnUi(current, new DownloadTask(this, url, 5));
            return true;
        }

        // 8. System Intents (mailto, tel)
        if (url.startsWith("mailto:")) {
            AppUtils.runOnUi(current, new ResetFlagAction(this, application, url, 1));
            return true;
        }
        if (url.startsWith("tel")) {
            AppUtils.runOnUi(current, new ResetFlagAction(this, application, url, 2));
            return true;
        }

        // 9. Video Download (PHOTO_SERVICE + mp4)
        String lowerCaseUrl = url.toLowerCase();
        // Case-insensitive, unlike the extension check below. It runs first, so such videos are
        // downloaded rather than played.
        if (lowerCaseUrl.contains("photo_service") && lowerCaseUrl.contains(".mp4")) {
            AppUtils.runOnUi(current, new DownloadTask(this, url, 6));
            return true;
        }

        // 10. Video File Extensions (.3gp, .mp4)
        if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1) {
            AppUtils.runOnUi(current, new ResetFlagAction(this, application, url, 3));
            return true;
        }

        // 11. Software Download
        if (url.indexOf("/soft/") != -1) {
            AppUtils.runOnUi(current, new ResetFlagAction(this, application, url, 0));
            return true;
        }

        // 12. PDF Open
        int lastDot = url.lastIndexOf(".");
        // Only a URL whose text after the last dot is exactly pdf, in any case, matches. "a.pdf"
        // does; "a.pdf?x=1" does not, because its suffix is "pdf?x=1".
        boolean isPdf = lastDot != -1 && url.substring(lastDot + 1).toLowerCase().equals("pdf");
        if (isPdf) {
            AppUtils.runOnUi(current, new OpenUrlAction(this, request, 0));
            return true;
        }

        // 13. Image Download
        String lowerUrl = url.toLowerCase();
        // Needs an http or https prefix and an image extension at the end, optionally followed by
        // segments that start with ?, & or five slashes. "p.png?w=1" matches at the end of the
        // URL; "p.png#top" does not.
        if (lowerUrl.matches("^(http://|https://).*\\.(jpg|jpeg|png|gif)((\\?|\\&|/////).+)*$")) {
            AppUtils.runOnUi(current, new DownloadTask(this, url, 0));
            return true;
        }

        // 14. Generic URL Classification
        int action = classifyUrl(url, host, application, false);
        // Without a WebView on the activity, the action is forced to 1 whatever classifyUrl
        // returned.
        if (current.webView == null) {
            action = 1;
        }

        int actionType = DialogTypes.layoutIndex(action);
        // Type 1 is the only path that returns false, letting the WebView load the URL itself.
        // Types 2 and 3 open or download the URL, and type 0 shows an error dialog. Any other type
        // falls through to the final return true.
        if (actionType != 0) {
            if (actionType == 1) {
                redirectPending = true;
                AppUtils.runOnUi(current, new RebootLauncher(this, 1));
                return false;
            }
            if (actionType == 2) {
                AppUtils.runOnUi(current, new OpenUrlAction(this, request, 1));
                return true;
            }
            if (actionType == 3) {
                AppUtils.runOnUi(current, new DownloadTask(this, url, 1));
                return true;
            }
        } else {
            AppUtils.runOnUi(current, new ErrorDialogAction(this, 0));
            return true;
        }
        return true;
    }

    // Maps a URL to the action code used by shouldOverrideUrlLoading.
    public static int classifyUrl(
            String url, String host, MainApplication application, boolean isRedirect) {
        // Returns 4 for a host listed in appwebUrls, and 1 when the host lookup or the insideUrls
        // scan throws, for example on a null list. It returns 3 for a URL outside insideUrls, or
        // one hit by an outsideUrls entry not contained in the matched domain, and 2 otherwise. A
        // "url=" parameter is classified by recursion.
        int notMatched = 0;
        // The host check is skipped on recursion. A URL holding any exclusionAppwebUrls pattern
        // also skips it.
        if (!isRedirect) {
            String[] patterns = application.exclusionAppwebUrls;
            int length = patterns.length;
            int index = 0;

            while(true) {
                if (index >= length) {
                    try {
                        String[] hosts = application.appwebUrls;
                        for (String knownHost : hosts) {
                            if (host.equals(knownHost)) {
                                return 4;
                            }
                        }
                        break;
                    } catch (Exception e) {
                        // A null host or a null appwebUrls ends up here.
                        return 1;
                    }
                }

                // An exclusion pattern found in the URL skips the host lookup, so only the domain
                // lists decide.
                if (url.indexOf(patterns[index]) != -1) {
                    break;
                }

                ++index;
            }
        }

        String matchedSub = "";
        String matchedDomain;
        int domainFound;
        try {
            String[] domains = application.insideUrls;
            int length = domains.length;
            int index = 0;
            while(true) {
                if (index >= length) {
                    domainFound = 0;
                    matchedDomain = "";
                    break;
                }

                matchedDomain = domains[index];
                // The first match wins; matchedDomain keeps that entry for the outsideUrls test.
                if (url.indexOf(matchedDomain) != -1) {
                    domainFound = 1;
                    break;
                }

                ++index;
            }
        } catch (Exception e) {
            return 1;
        }

        // No insideUrls domain in the URL gives 3.
        if (domainFound != 0) {
            String[] subPaths = application.outsideUrls;
            int length = subPaths.length;
            int index = 0;

            // notMatched ends as 1 only when no outsideUrls entry occurs in the URL. A hit leaves
            // it 0 and stores the entry in matchedSub.
            while(true) {
                if (index >= length) {
                    notMatched = domainFound;
                    break;
                }

                String subPath = subPaths[index];
                if (url.indexOf(subPath) != -1) {
                    matchedSub = subPath;
                    break;
                }

                ++index;
            }

            if (notMatched == 0) {
                // An outside entry that is part of the matched domain still counts as inside. With
                // insideUrls {"site.test"}, outsideUrls {"site"} gives 2, while outsideUrls
                // {"/ext/"} on "site.test/ext/a" gives 3. An empty entry matches every URL and
                // every domain, giving 2.
                if (matchedDomain.indexOf(matchedSub) != -1) {
                    return 2;
                }

                return 3;
            }

            // Only the text after the first "url=" is checked again, with isRedirect true so the
            // host lookup is skipped. "site.test/go?url=other.test" becomes "other.test", which
            // yields 3 when it is not in insideUrls.
            if (url.indexOf("url=") != -1) {
                int start = url.indexOf("url=") + 4;
                String urlSubstr = url.substring(start);

                return classifyUrl(urlSubstr, host, application, true);
            }

            return 2;
        }
        return 3;
    }

}
