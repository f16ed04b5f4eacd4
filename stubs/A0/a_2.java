// Stand-in for the appcompat Toolbar menu-provider helper (library internals merged into first-commit code; no app job runs through it).
package A0;

public class a_2 {
    public static void o(Object provider) {
    }
}
