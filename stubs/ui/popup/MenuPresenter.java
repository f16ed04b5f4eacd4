// Stand-in for the appcompat ActionMenuPresenter / MenuPresenter.Callback (library internals merged into first-commit code; no app job runs through it).
package ui.popup;

public class MenuPresenter {
    public void showMenu() {
    }
}
