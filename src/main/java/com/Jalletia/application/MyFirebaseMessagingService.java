/*
 * Turns incoming push messages into a system notification that opens HomeActivity when tapped, and
 * stores refreshed push tokens on MainApplication. onMessageReceived takes the message id from the
 * data bundle, builds notification content from data fields when the message carries none, makes
 * sure the channel exists through createNotificationChannel, and posts under one fixed id. Any
 * exception along that path is caught and dropped, so that message shows nothing.
 */
package com.Jalletia.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.Jalletia.view.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.actions.NotificationParams;

import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int NOTIFICATION_REQUEST_CODE = 0;

    /**
     * Creates "round1_push_channel" only when no channel with that id exists, so calling it for
     * every message is harmless; the channel name comes from a string resource.
     */
    public static void createNotificationChannel(ContextWrapper contextWrapper) {
        String string = contextWrapper.getString(2131820613);
        contextWrapper.getString(2131820612);
        NotificationManager notificationManager = (NotificationManager) contextWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager.getNotificationChannel("round1_push_channel") == null) {
            // Default importance with white lights and public lockscreen visibility, so the full
            // content shows on the lock screen.
            NotificationChannel notificationChannel = new NotificationChannel("round1_push_channel", string, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
            // Taken on receipt and later set as the notification's when time.
            long currentTimeMillis = System.currentTimeMillis();
            Bundle bundle = message.data;
            // Older payloads carry the id under "message_id".
            String messageId = bundle.getString("google.message_id");
            if (messageId == null) {
                messageId = bundle.getString("message_id");
            }
            // A data-only message gets notification content built from its bundle by
            // NotificationParams, but only when the bundle has the notification flag set.
            if (message.notification == null) {
                if (NotificationParams.isNotificationFlagSet(bundle)) {
                    message.notification = new RemoteMessage.Notification(new NotificationParams(bundle));
                }
            }
            RemoteMessage.Notification notificationContent = message.notification;
            String title = notificationContent.title;
            if (notificationContent == null) {
                if (NotificationParams.isNotificationFlagSet(bundle)) {
                    message.notification = new RemoteMessage.Notification(new NotificationParams(bundle));
                }
            }
            String body = message.notification.body;
            // The tap target carries the message id and title as extras, and NEW_TASK with
            // CLEAR_TASK makes HomeActivity start as a fresh task.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setAction("notification_clicked");
            intent.putExtra("push_message_id", messageId);
            intent.putExtra("push_message_title", title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The fixed request code and action give every tap intent the same identity, because
            // extras do not count toward PendingIntent identity; FLAG_UPDATE_CURRENT puts this
            // message's extras into it.
            PendingIntent activity = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(this);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "round1_push_channel");
            builder.setContentTitle(title);
            builder.setSmallIcon(2131165399);
            builder.setContentText(body);
            // DEFAULT_ALL applies the default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);
            builder.setWhen(currentTimeMillis);
            builder.setContentIntent(activity);
            // Because the id is always 1122, each new message replaces the notification already
            // shown rather than adding another.
            notificationManager.notify(1122, builder.build());
        } catch (Exception unused) {
        }
    }

    /**
     * Stores the new token in pushToken; it is dropped when getApplication returns null.
     */
    @Override
    public final void onNewToken(String token) {
        MainApplication mainApplication = (MainApplication) getApplication();
        if (mainApplication != null) {
            mainApplication.pushToken = token;
        }
    }
}
