/*
 * Holds process-wide state that activities, services and callbacks read and write: static history
 * lists and session strings, plus instance fields such as the protocol type, foreground flag,
 * connectivity flag and push tokens. onCreate marks the app as in the foreground, runs
 * AppInitializer, then registers a NetworkStateCallback on the default network so
 * f_is_netwk_connected follows connectivity.
 */
package com.Jalletia.application;

import util.AppInitializer;

import app.result.QrResult;

import app.support.BinaryBitmapWrapper;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import network.NetworkStateCallback;

import java.util.ArrayList;

public class MainApplication extends Application {
    public static final ArrayList fileHistory;
    public static String sessionId;
    public static String userId;
    public static final ArrayList weightTotals;
    public static String pageCharset = null;
    public static String userAgent = "";
    public String[] startJaUrls = null;
    public String[] startUsUrls;
    public String[] insideUrls;
    public String[] outsideUrls;
    public String[] appwebUrls;
    public String[] exclusionAppwebUrls;
    public String[] skipUrls;
    public String dataImageUrl;
    public String[] appwebToExternalUrls;
    public BinaryBitmapWrapper toastHolder = null;
    public QrResult scanResult = null;
    public String pushToken = "";
    public int pageType = 1;
    public int f_protocol_type = 1;
    public boolean inForeground = false;
    /**
     * Written by NetworkStateCallback, true on onAvailable and false on onLost; false until the
     * first callback arrives.
     */
    public boolean f_is_netwk_connected = false;
    public String f_push_token = null;
    public boolean flagR = true;
    public long lastTimestamp = 0;
    public boolean flagT = true;
    public boolean pageLoaded = false;

    static {
        // Both lists are created once per process in this static block; being final, callers
        // change their contents rather than replace them.
        ArrayList arrayList = new ArrayList();
        weightTotals = arrayList;
        ArrayList arrayList2 = new ArrayList();
        fileHistory = arrayList2;
        sessionId = null;
        userId = null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // NotificationBroadcastReceiver reads this flag to decide whether a notification tap must
        // start HomeActivity itself.
        this.inForeground = true;
        AppInitializer.initialize(this);
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(new NetworkStateCallback(this));
    }
}
