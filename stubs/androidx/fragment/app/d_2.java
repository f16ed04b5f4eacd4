// Stand-in for the fragment library's animation-end runnable state (library internals merged into first-commit code; no app job runs through it).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class d_2 {
    public ViewGroup a;
    public View b;
    public Effect c;

    public interface Effect {
        void d();
    }
}
