// Stand-in for the push library's RemoteMessage: the received message's extras and its notification part, built on first use.
package common;

import android.os.Bundle;

public class Service2 {
    public final Bundle data;
    public NotificationContent notification;

    public Service2(Bundle data) {
        this.data = data;
    }
}
