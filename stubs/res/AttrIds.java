// Stand-in for the appcompat R.styleable.AlertDialog array (library internals merged into first-commit code; no app job runs through it).
package res;

public class AttrIds {
    public static int[] alertDialog;
}
