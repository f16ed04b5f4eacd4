// Stand-in for a Firebase measurement client-side interface (library internals merged into first-commit code; no app job runs through it).
package i1;

import android.os.Bundle;

public interface N_2 {
    void d(String scriptInterface, Bundle payload);
}
