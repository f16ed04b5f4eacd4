// Stand-in for the Firebase measurement utils (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

import com.google.android.gms.internal.measurement.K_2;
import java.util.ArrayList;
import java.util.List;

public class MeasurementUtils {
    public static ArrayList toBundleList(List properties) {
        return null;
    }

    public void sendBundleList(K_2 receiver, ArrayList bundles) {
    }
}
