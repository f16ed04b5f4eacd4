// Stand-in for the Firebase measurement host (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

import android.content.Context;

public class MeasurementHost {
    public MeasurementLogger logger;
    public MeasurementUtils utils;

    public static MeasurementHost getInstance(Context context, Object params, Long id) {
        return null;
    }

    public static void checkLogger(MeasurementLogger logger) {
    }

    public static void checkUtils(MeasurementUtils utils) {
    }
}
