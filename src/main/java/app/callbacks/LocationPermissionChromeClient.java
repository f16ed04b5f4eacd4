/*
 * WebView Chrome client that answers a page's geolocation prompt. It saves the requesting origin
 * and the callback on the home activity, marks the web view paused, and asks for fine and coarse
 * location permission. The follow-up goes to an ActionDispatcher built with 26 and this client.
 */
package app.callbacks;

import android.Manifest;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import app.dialog.ChoiceHolder;
import app.dispatch2.ActionDispatcher;

import com.Jalletia.view.HomeActivity;

public final class LocationPermissionChromeClient extends WebChromeClient {

    public final HomeActivity activity;

    public LocationPermissionChromeClient(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String url, GeolocationPermissions.Callback callback) {
        activity.lastUrl = url;
        activity.geolocationCallback = callback;
        activity.webPaused = true;

        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        activity.requestPermission(new ChoiceHolder(perms, new ActionDispatcher(26, this)));
    }
}
