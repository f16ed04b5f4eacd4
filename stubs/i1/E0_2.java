// Stand-in for the Firebase measurement event logger (library internals merged into first-commit code; no app job runs through it).
package i1;

import android.os.Bundle;

public class E0_2 extends n0_2 {
    public void r(String origin, String name, Bundle params, boolean a, boolean b, long timestamp) {
    }
}
