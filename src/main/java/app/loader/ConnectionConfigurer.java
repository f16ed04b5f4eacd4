/*
 * Lets a caller adjust an HttpURLConnection before it is used.
 */
package app.loader;

import java.net.HttpURLConnection;

public interface ConnectionConfigurer {
    void configure(HttpURLConnection httpURLConnection);
}
