/*
 * Receives start, response and numbered error events for an HTTP connection.
 */
package app.loader;

import java.net.HttpURLConnection;

public interface ConnectionListener {
    boolean onResponse(HttpURLConnection httpURLConnection);

    void onStart();

    void onError(int i);
}
