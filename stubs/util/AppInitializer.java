// Stand-in for the Firebase app initializer called from Application.onCreate (the push host can't be had; nothing to set up here).
package util;

import android.content.Context;

public final class AppInitializer {
    public static void initialize(Context context) {
    }
}
