// Stand-in for the push library's FirebaseMessagingService: hands a received message to onMessageReceived(RemoteMessage) and a new token to onNewToken(String), and keeps the last token for getToken().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import app.result.Result;

public abstract class FirebaseMessagingService extends Service {
    public static String token;

    /**
     * Only returns a token delivered by intent; the library's FirebaseMessaging.getToken() fetches
     * one from the service instead.
     */
    public static Result getToken() {
        return token != null ? new Result(true, token, null) : new Result(false, null, new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String newToken) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("com.google.firebase.MESSAGING_EVENT".equals(action)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
            token = intent.getStringExtra("token");
            onNewToken(token);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
