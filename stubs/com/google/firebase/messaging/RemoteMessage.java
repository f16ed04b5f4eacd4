// Stand-in for the push library's RemoteMessage: the received message's extras and its notification part, built on first use.
package com.google.firebase.messaging;

import android.os.Bundle;

import app.actions.NotificationParams;

public class RemoteMessage {
    public final Bundle data;
    public Notification notification;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    // The message's notification part: title and body read from the message's notification keys.
    public static class Notification {
        /**
         * Only title and body here; the library's Notification carries more fields.
         */
        public final String title;
        public final String body;

        public Notification(NotificationParams params) {
            this.title = params.getParam("gcm.n.title");
            this.body = params.getParam("gcm.n.body");
        }
    }
}
