// Stand-in for the push library's RemoteMessage.Notification: title and body read from the message's notification keys.
package common;

import app.actions.NotificationParams;

public class NotificationContent {
    public final String title;
    public final String body;

    public NotificationContent(NotificationParams params) {
        this.title = params.getParam("gcm.n.title");
        this.body = params.getParam("gcm.n.body");
    }
}
