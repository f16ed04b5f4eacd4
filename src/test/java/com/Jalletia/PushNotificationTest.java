/*
 * Checks that a push message delivered to MyFirebaseMessagingService becomes a notification with
 * the expected channel, text, icon and tap intent, and that the "notification_clicked" broadcast
 * opens HomeActivity only when the app is in the background. deliver builds the message intent,
 * runs the service through one create and startCommand, then reads back what the shadow
 * NotificationManager holds under id 1122. manager and text are small readers for the assertions.
 * Every delivery is read under the same id, so within a test the latest delivery is what deliver
 * returns.
 */
package com.Jalletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.Jalletia.application.MainApplication;
import com.Jalletia.application.MyFirebaseMessagingService;
import com.Jalletia.view.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Both flags are combined into one int, so assertEquals on getFlags demands exactly these two
     * flags and no others.
     */
    private static final int NEW_TASK_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Goes through RuntimeEnvironment on each call so it always sees the application of the
     * running test.
     */
    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Delivers a message as the push host does: the data keys as extras of a MESSAGING_EVENT intent. */
    private static Notification deliver(String... keyValues) {
        Bundle data = new Bundle();
        // Keys and values alternate: ("a", "1", "b", "2") runs with i = 0 and i = 2. An odd count
        // throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data);
        // Flags 0 and start id 1; the next line reads the notification straight away, so the test
        // relies on the service posting within this call.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Returns null when nothing was posted under this id, which the flag-less case asserts.
        return shadowOf(manager()).getNotification(1122);
    }

    private static String text(Notification n, String key) {
        // Throws NullPointerException when the extra is absent, so a missing title or text fails
        // the test.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void dataMessagePostsNotificationThatOpensHome() throws Exception {
        // "gcm.n.e" set to "1" marks the message as carrying notification content; title and body
        // come under the short keys.
        Notification n = deliver("google.message_id", "0:17", "gcm.n.e", "1", "gcm.n.title", "Sale", "gcm.n.body", "Today only");
        assertEquals("round1_push_channel", n.getChannelId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_name),
                manager().getNotificationChannel("round1_push_channel").getName().toString());
        assertEquals("Sale", text(n, Notification.EXTRA_TITLE));
        assertEquals("Today only", text(n, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        // Auto-cancel must be set so the notification is removed once tapped.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Fires the PendingIntent as a tap would; the activity it starts is recorded on the shadow
        // application.
        n.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notification_clicked", open.getAction());
        // The message id and title travel as extras so Home can tell which message was tapped.
        assertEquals("0:17", open.getStringExtra("push_message_id"));
        assertEquals("Sale", open.getStringExtra("push_message_title"));
        assertEquals(NEW_TASK_CLEAR_TASK, open.getFlags());
    }

    @Test
    public void flagLessMessageIsDroppedAndLongKeysAreRead() {
        // Without the notification flag the message has no notification content: nothing is posted.
        assertNull(deliver("google.message_id", "0:1", "gcm.n.title", "Sale", "gcm.n.body", "Today only"));
        // The long key forms and the older message id key.
        Notification n = deliver("message_id", "m2", "gcm.notification.e", "1",
                "gcm.notification.title", "Title", "gcm.notification.body", "Body");
        assertEquals("Title", text(n, Notification.EXTRA_TITLE));
        assertEquals("Body", text(n, Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent behind the PendingIntent without firing it.
        assertEquals("m2", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("push_message_id"));
        // A second message before the first is tapped: the tap carries the second one.
        n = deliver("google.message_id", "0:3", "gcm.n.e", "1", "gcm.n.title", "Later", "gcm.n.body", "Body");
        // The same id is reused, so this notification replaced the previous one and its tap target
        // is the only one left.
        assertEquals("0:3", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("push_message_id"));
    }

    @Test
    public void clickedBroadcastOpensHomeOnlyWhenNotInForeground() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // setPackage limits delivery to receivers in this app's package.
        Intent clicked = new Intent("notification_clicked").setPackage(app.getPackageName());
        // inForeground is a plain public field the test sets to choose the case.
        app.inForeground = true;
        app.sendBroadcast(clicked);
        // Broadcasts are delivered on the main looper, which must be idled before started
        // activities can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With the app in the foreground no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.inForeground = false;
        app.sendBroadcast(clicked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NEW_TASK_CLEAR_TASK, open.getFlags());
    }
}
