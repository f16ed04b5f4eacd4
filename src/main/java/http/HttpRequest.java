/*
 * Mutable request settings; clear puts both back to their defaults, null and zero.
 */
package http;

/**
 * The URL and timeout of the next request an ImageLoader makes.
 */
public final class HttpRequest {
    public String url;
    public int timeout;

    public void clear() {
        this.url = null;
        this.timeout = 0;
    }
}
