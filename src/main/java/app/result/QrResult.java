package app.result;

/**
 * The text of the last QR code read by the scanner screen, kept on the application.
 */
public final class QrResult {
    public final String text;

    public QrResult(String text) {
        this.text = text;
    }
}
