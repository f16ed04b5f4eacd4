package versioning;

import kotlin.KotlinVersion;

public abstract class KotlinVersionProvider {
    // Returns null when the Kotlin standard library is not on the classpath.
    public static String getKotlinVersion() {
        try {
            // Only NoClassDefFoundError is caught, and any other failure propagates.
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
