// Stand-in for the appcompat DropDownListView (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

public class PopupListView {
    public Object pendingHover;

    public void drawableStateChanged() {
    }
}
