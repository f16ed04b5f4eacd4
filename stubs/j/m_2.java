// Stand-in for the appcompat ActionMenuView.OnMenuItemClickListener (library internals merged into first-commit code; no app job runs through it).
package j;

public interface m_2 {
}
