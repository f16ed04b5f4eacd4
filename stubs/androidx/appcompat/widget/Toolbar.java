// Stand-in for the appcompat Toolbar (library internals merged into first-commit code; no app job runs through it).
package androidx.appcompat.widget;

/**
 * Plain class here; appcompat's Toolbar extends ViewGroup.
 */
public class Toolbar {
    public ActionMenuView a;
    public MenuHost G_3;

    public void n() {
    }

    public static class MenuHost {
        public Object b_2;
    }
}
