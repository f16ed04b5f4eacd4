package com.Jalletia.application;

import util.AppInitializer;

import QrResult.Store;

import BinaryBitmapWrapper.TaggedPair;

import android.app.Application;
import android.net.ConnectivityManager;

import network.NetworkStateCallback;

import java.util.ArrayList;

/**
 * Process-wide state shared by activities, services and callbacks, which read and write the public
 * fields directly.
 */
public class MainApplication extends Application {
    public static final ArrayList fileHistory;
    public static String lastTitle;
    public static String lastToken;
    public static final ArrayList urlHistory;
    public static String lastUrl = null;
    public static String lastMessage = "";
    public String[] f_array = null;
    public String[] f_values;
    public String[] f_items;
    public String[] f_entries;
    public String[] f_labels;
    public String[] f_keys;
    public String[] f_codes;
    public String f_text;
    public String[] f_options;
    public TaggedPair f_pair = null;
    public Store f_store = null;
    public String f_name = "";
    public int f_type = 1;
    public int f_protocol_type = 1;
    public boolean f_is_foreground = false;
    public boolean f_is_netwk_connected = false;
    public String f_push_token = null;
    public boolean f_flag_r = true;
    public long f_latestPictureTimestamp = 0;
    public boolean f_flag_t = true;
    public boolean f_is_loadpage = false;

    static {
        // Both history lists are created once per process and shared by all code; the fields are
        // final and never reassigned.
        ArrayList arrayList = new ArrayList();
        urlHistory = arrayList;
        ArrayList arrayList2 = new ArrayList();
        fileHistory = arrayList2;
        lastTitle = null;
        lastToken = null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.f_is_foreground = true;
        // Initialization runs before the network callback is registered, so f_is_netwk_connected
        // stays false until the first onAvailable.
        AppInitializer.initialize(this);
        ((ConnectivityManager) getSystemService("connectivity")).registerDefaultNetworkCallback(new NetworkStateCallback(this));
    }
}
