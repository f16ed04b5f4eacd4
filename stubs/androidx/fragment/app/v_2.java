// Stand-in for the fragment library's FragmentManager.LaunchedFragmentInfo (library internals merged into first-commit code; no app job runs through it).
package androidx.fragment.app;

public class v_2 {
    public String i;
    public int requestCode;
}
