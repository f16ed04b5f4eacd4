// Stand-in for the appcompat Toolbar menu-item-click listener (library internals merged into first-commit code; no app job runs through it).
package i0;

public class q_2 implements androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener {
    public Object a;
}
