/*
 * Keeps MainApplication.f_is_netwk_connected in step with the default network, setting it on
 * onAvailable and clearing it on onLost; MainApplication.onCreate registers it.
 */
package network;

import android.net.ConnectivityManager;
import android.net.Network;

import com.Jalletia.application.MainApplication;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final MainApplication app;

    public NetworkStateCallback(MainApplication app) {
        this.app = app;
    }

    @Override
    public final void onAvailable(Network network) {
        this.app.f_is_netwk_connected = true;
    }

    @Override
    public final void onLost(Network network) {
        this.app.f_is_netwk_connected = false;
    }
}
