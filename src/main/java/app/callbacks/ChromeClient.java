package app.callbacks;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient subclass with no overrides, so every callback keeps the platform default.
 */
public final class ChromeClient extends WebChromeClient {
}
