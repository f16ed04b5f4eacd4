// Stand-in for the appcompat AlertController.ButtonHandler (library internals merged into first-commit code; no app job runs through it).
package handler;

public class DialogHandler {
    public DialogHandler(int kind, Object owner) {
    }
}
