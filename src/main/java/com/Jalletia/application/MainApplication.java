package com.Jalletia.application;

import util.AppInitializer;

import app.result.QrResult;

import app.support.BinaryBitmapWrapper;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import network.NetworkStateCallback;

import java.util.ArrayList;

/**
 * Process-wide state shared by activities, services and callbacks, which read and write the public
 * fields directly.
 */
public class MainApplication extends Application {
    public static final ArrayList fileHistory;
    public static String pushToken;
    public static String lastToken;
    public static final ArrayList urlHistory;
    public static String lastUrl = null;
    public static String lastMessage = "";
    public String[] urlArray1 = null;
    public String[] urlArray2;
    public String[] urlArray3;
    public String[] urlArray4;
    public String[] urlArray5;
    public String[] urlArray6;
    public String[] urlArray7;
    public String currentUrl;
    public String[] fileArray;
    public BinaryBitmapWrapper store = null;
    public QrResult scanResult = null;
    public String pushMessageTitle = "";
    public int pageType = 1;
    public int f_protocol_type = 1;
    public boolean inForeground = false;
    public boolean f_is_netwk_connected = false;
    public String f_push_token = null;
    public boolean flagR = true;
    public long lastTimestamp = 0;
    public boolean flagT = true;
    public boolean pageLoaded = false;

    static {
        // Both history lists are created once per process and shared by all code; the fields are
        // final and never reassigned.
        ArrayList arrayList = new ArrayList();
        urlHistory = arrayList;
        ArrayList arrayList2 = new ArrayList();
        fileHistory = arrayList2;
        pushToken = null;
        lastToken = null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.inForeground = true;
        // Initialization runs before the network callback is registered, so f_is_netwk_connected
        // stays false until the first onAvailable.
        AppInitializer.initialize(this);
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(new NetworkStateCallback(this));
    }
}
