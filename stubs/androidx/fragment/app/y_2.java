// Stand-in for the fragment library's FragmentManager internals (library internals merged into first-commit code; no app job runs through it).
package androidx.fragment.app;

import java.util.ArrayDeque;
import util.RegistryProvider;

public class y_2 {
    public ArrayDeque w;
    public RegistryProvider c;

    public void x(boolean allowStateLoss) {
    }
}
