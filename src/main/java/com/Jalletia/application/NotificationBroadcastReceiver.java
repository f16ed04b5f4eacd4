/*
 * Acts only on the "notification_clicked" action, ignoring empty or other actions, and then starts
 * HomeActivity in a new cleared task unless MainApplication reports the app as in the foreground.
 */
package com.Jalletia.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.Jalletia.view.HomeActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (TextUtils.equals(action, "notification_clicked")) {
            MainApplication mainApplication = (MainApplication) context.getApplicationContext();
            // Only open the home screen when the app is not already running.
            if (mainApplication != null ? !mainApplication.inForeground : true) {
                Intent intent2 = new Intent(context.getApplicationContext(), HomeActivity.class);
                // NEW_TASK is needed because a receiver's context is not an activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent2);
            }
        }
    }
}
