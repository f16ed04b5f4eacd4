/*
 * Receives JSON strings from page JavaScript through postMessage, reads the "name" field, and runs
 * the matching home-screen action on the UI thread. Unparseable JSON and messages without a name
 * are ignored, as are unknown names. "RebornUserData" and "iframeLoadingComplete" are accepted
 * without any action.
 */
package app.actions;

import android.webkit.JavascriptInterface;

import com.Jalletia.view.HomeActivity;

import app.callbacks.HomeCallback;
import app.callbacks.StartupCallback;
import app.loader.AppUtils;

import org.json.JSONObject;

public abstract class JsBridge {
    @JavascriptInterface
    public void postMessage(String message) {
        JSONObject dataObj;

        try {
            dataObj = new JSONObject(message);
        } catch (Exception e) {
            return;
        }

        // The cast means only HomeJsBridge instances can receive messages. If homeActivity is
        // null, the actions below fail inside the try and are skipped.
        HomeJsBridge bridge = (HomeJsBridge) this;

        try {
            String eventName = dataObj.getString("name");
            HomeActivity homeActivity = bridge.homeActivity;

            // JavascriptInterface calls arrive on a WebView background thread, so each action is
            // posted to the UI thread.
            if (eventName.equals("execHistoryBack")) {
                homeActivity.getClass();
                AppUtils.runOnUi(homeActivity, new StartupCallback(homeActivity, 4));
            } else if (eventName.equals("finishLoading")) {
                homeActivity.getClass();
                AppUtils.runOnUi(homeActivity, new HomeCallback(homeActivity, 0));
            } else if (eventName.equals("execHeaderHome")) {
                homeActivity.getClass();
                AppUtils.runOnUi(homeActivity, new HomeCallback(homeActivity, 1));
            } else if (eventName.equals("RebornUserData")) {

            } else if (eventName.equals("iframeLoadingComplete")) {

            }
        } catch (Exception e) {

        }
    }
}
