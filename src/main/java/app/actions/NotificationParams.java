/*
 * Wraps a single object in data and puts several listener roles behind it. Its type depends on the
 * role: a Bundle for the notification getters and a CountDownLatch for the success, failure and
 * cancel callbacks. It is a SwipeDismissBehavior for perform, a NetworkResponseHandler for
 * onResponse, a DownloadTask for configure and a Service for getLogger. Calling a method that does
 * not match the constructed data throws ClassCastException. Every notification getter reads
 * through getParam, which falls back from "gcm.n." keys to their "gcm.notification." form. The
 * typed getters then parse the text, log a warning and return null on bad input.
 */
package app.actions;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.Jalletia.application.MainApplication;
import com.google.android.material.behavior.SwipeDismissBehavior;

import app.accessibility.AccessibilityCommand;
import app.compat.ViewCompatState;
import app.compat.ViewLayoutHelper;
import app.events.EventHandler;
import app.loader.ConnectionConfigurer;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementLogger;
import app.measurement.NetworkCallback;
import app.measurement.NetworkResponseHandler;
import app.tasks.CanceledListener;
import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.view.ViewCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;

public final class NotificationParams implements ConnectionConfigurer, NetworkCallback, ViewCallback, SuccessListener, FailureListener, CanceledListener, AccessibilityCommand, EventHandler {
    /**
     * Which type this holds depends on the constructor and role, as the casts in each method show.
     */
    public final Object data;

    public NotificationParams(Object data) {
        this.data = data;
    }

    /**
     * A count of one lets whichever of onSuccess, onFailure or onCanceled fires first release a
     * waiting thread; later countDown calls on a zero latch do nothing.
     */
    public NotificationParams() {
        this.data = new CountDownLatch(1);
    }

    /**
     * Copies the mappings, so later changes to the caller's bundle do not show here; a null bundle
     * throws NullPointerException with message "data".
     */
    public NotificationParams(Bundle bundle) {
        if (bundle == null) throw new NullPointerException("data");
        this.data = new Bundle(bundle);
    }

    /**
     * True only when "gcm.n.e" or "gcm.notification.e" is the string "1"; a missing key or any
     * other value gives false. The bundle must be non-null.
     */
    public static boolean isNotificationFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e")) || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * For example "gcm.n.title" becomes "title", and keys without the prefix come back unchanged;
     * the log messages use it to shorten keys.
     */
    public static String stripNotificationPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring("gcm.n.".length()) : key;
    }

    // dismisses the view by sliding it out in the swipe direction
    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior)this.data;
        // When the behavior refuses, the view is left untouched and false is returned.
        if (behavior.canSwipeDismissView(view)) {
            WeakHashMap viewMap = ViewCompatState.viewMap;
            // Layout direction 1 is right-to-left.
            int rtl = ViewLayoutHelper.getLayoutDirection(view) == 1?1:0;
            int direction = behavior.swipeDirection;
            // Direction 0 in right-to-left or direction 1 in left-to-right shifts the view left by
            // its width; every other combination shifts it right.
            if (direction == 0 && rtl != 0 || direction == 1 && rtl == 0) {
                view.offsetLeftAndRight(-view.getWidth());
            } else {
                view.offsetLeftAndRight(view.getWidth());
            }

            view.setAlpha(0.0F);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch)this.data).countDown();
    }

    @Override
    public void onResponse(String url, int code, IOException e, byte[] data, Map headers) {
        ((NetworkResponseHandler)this.data).handleResponse(url, code, e, data, headers);
    }

    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch)this.data).countDown();
    }

    public boolean getBooleanParam(String key) {
        String param = getParam(key);
        // "1" or any casing of "true" gives true, and a missing key gives false, since
        // parseBoolean(null) is false.
        return "1".equals(param) || Boolean.parseBoolean(param);
    }

    public Integer getIntegerParam(String key) {
        String paramString = getParam(key);
        // A missing or empty value returns null without a warning; text such as "12a" logs a
        // warning and also returns null.
        if (!TextUtils.isEmpty(paramString)) {
            try {
                return Integer.parseInt(paramString);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + paramString + ") into an int");
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch)this.data).countDown();
    }

    public JSONArray getJsonArrayParam(String key) {
        String paramString = getParam(key);
        if (!TextUtils.isEmpty(paramString)) {
            try {
                // Text that is not a JSON array also throws JSONException and returns null.
                return new JSONArray(paramString);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + paramString + ", falling back to default");
            }
        }
        return null;
    }

    public int[] getLightSettings() {
        JSONArray jsonArrayParam = getJsonArrayParam("gcm.n.light_settings");
        if (jsonArrayParam == null) return null;
        int[] colorArray = new int[3];
        try {
            // Exactly three entries are required: a color string, then two ints read with optInt,
            // which gives 0 for non-numbers. For example ["#FF0000", 100, 200] yields {-65536,
            // 100, 200}.
            if (jsonArrayParam.length() == 3) {
                int parseColor = Color.parseColor(jsonArrayParam.optString(0));
                if (parseColor == -16777216) throw new IllegalArgumentException("Transparent color is invalid");
                colorArray[0] = parseColor;
                colorArray[1] = jsonArrayParam.optInt(1);
                colorArray[2] = jsonArrayParam.optInt(2);
                return colorArray;
            }
            throw new JSONException("lightSettings don't have all three fields");
        } catch (JSONException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArrayParam + ". Skipping setting LightSettings");
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArrayParam + ". " + e.getMessage() + ". Skipping setting LightSettings");
            return null;
        }
    }

    public Object[] getLocArgs(String key) {
        // Reads key plus "_loc_args" and turns each entry into a string, so [\"Ann\", 3] becomes
        // {\"Ann\", \"3\"}; a String[] is returned so it can be passed as format arguments.
        JSONArray jsonArray = getJsonArrayParam(key.concat("_loc_args"));
        if (jsonArray == null) return null;
        String[] strArray = new String[jsonArray.length()];
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = jsonArray.optString(i);
        }
        return strArray;
    }

    @Override
    public void configure(HttpURLConnection connection) {
        // data must be a DownloadTask whose owner activity is non-null.
        Context context = ((DownloadTask)this.data).owner.activity.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("raupoke", Context.MODE_PRIVATE);
        connection.setRequestProperty("x-version", "2.0.46");
        MainApplication application = (MainApplication)((DownloadTask)this.data).owner.activity.getApplication();
        // A null application also selects "en".
        if (application != null && application.flagR) {
            connection.setRequestProperty("x-lang", "jp");
        } else {
            connection.setRequestProperty("x-lang", "en");
        }
        // The header name and value come from the EH and UID preferences. EH must be set, because
        // addRequestProperty throws NullPointerException for a null key.
        connection.addRequestProperty(preferences.getString("EH", null), preferences.getString("UID", null));
        String userAgent_ = preferences.getString("UA", null);
        // The same stored agent string is set both as the standard header and under
        // "http.useragent".
        connection.setRequestProperty("User-Agent", userAgent_);
        connection.setRequestProperty("http.useragent", userAgent_);
    }

    public String getLocKey(String key) {
        // For example "gcm.n.body" looks up "gcm.n.body_loc_key", which getParam can also find as
        // "gcm.notification.body_loc_key".
        return getParam(key.concat("_loc_key"));
    }

    public Long getEventTime() {
        String paramString = getParam("gcm.n.event_time");
        if (!TextUtils.isEmpty(paramString)) {
            try {
                return Long.parseLong(paramString);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + paramString + ") into a long");
            }
        }
        return null;
    }

    /**
     * A literal value for key always wins. Otherwise its loc key is resolved as a string resource
     * in packageName and formatted with the loc args, if any.
     */
    public String getLocalizedText(Resources resources, String packageName, String key) {
        String param = getParam(key);
        if (!TextUtils.isEmpty(param)) {
            return param;
        }
        String locKey = getLocKey(key);
        if (TextUtils.isEmpty(locKey)) return null;
        int identifier = resources.getIdentifier(locKey, "string", packageName);
        // getIdentifier returns 0 when no such resource exists.
        if (identifier == 0) {
            Log.w("NotificationParams", stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        Object[] locArgs = getLocArgs(key);
        if (locArgs == null) {
            return resources.getString(identifier);
        }
        try {
            // For example, a resource "Hi %1$s" with args {"Ann"} gives "Hi Ann". A resource with
            // more placeholders than args throws MissingFormatArgumentException, and null is
            // returned.
            return resources.getString(identifier, locArgs);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(locArgs) + " Default value will be used.", e);
            return null;
        }
    }

    // falls back to the "gcm.notification." form of a "gcm.n." key
    public String getParam(String key) {
        Bundle bundle = (Bundle)this.data;
        // For example, if "gcm.n.title" is absent but "gcm.notification.title" is present, the
        // second is read; if neither exists, getString returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String notificationKey;
            if (!key.startsWith("gcm.n.")) {
                notificationKey = key;
            } else {
                notificationKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (bundle.containsKey(notificationKey)) {
                key = notificationKey;
            }
        }
        return bundle.getString(key);
    }

    public long[] getVibrateTimings() {
        JSONArray jsonArrayParam = getJsonArrayParam("gcm.n.vibrate_timings");
        if (jsonArrayParam == null) return null;
        try {
            // At least two entries are required, each read with optLong (0 for non-numbers), so
            // [0, 500, 200] gives {0, 500, 200} and [500] gives null.
            if (jsonArrayParam.length() > 1) {
                long[] jArr = new long[jsonArrayParam.length()];
                for (int i = 0; i < jArr.length; i++) {
                    jArr[i] = jsonArrayParam.optLong(i);
                }
                return jArr;
            }
            throw new JSONException("vibrateTimings have invalid length");
        } catch (JSONException | NumberFormatException e) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArrayParam + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    // keeps only the analytics keys and "from"
    public Bundle getFilteredBundle() {
        Bundle bundle = new Bundle((Bundle)this.data);
        // The loop iterates the original's keys while removing from the copy, so removal never
        // disturbs iteration. For example, {"from", "google.c.a.e", "gcm.n.title"} keeps the first
        // two.
        for (String str : ((Bundle)this.data).keySet()) {
            if (str.startsWith("google.c.a.") || str.equals("from")) {
            } else {
                bundle.remove(str);
            }
        }
        return bundle;
    }

    public MeasurementLogger getLogger() {
        // data must be a Service; checkLogger runs on the logger before it is handed back.
        MeasurementLogger logger = MeasurementHost.getInstance((Service)this.data, null, null).logger;
        MeasurementHost.checkLogger(logger);
        return logger;
    }
}
