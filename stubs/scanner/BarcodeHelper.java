// Stand-in for the barcode scanner library's synthetic BarcodeView.resume accessor (library internals merged into first-commit code; no app job runs through it).
package scanner;

import com.journeyapps.barcodescanner.BarcodeView;

public class BarcodeHelper {
    /**
     * Skips resume, unlike the library.
     */
    public static void resume(BarcodeView view) {
    }
}
