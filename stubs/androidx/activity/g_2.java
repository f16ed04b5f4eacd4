// Stand-in for the activity library's ComponentActivity back-press accessor (library internals merged into first-commit code; no app job runs through it).
package androidx.activity;

public class g_2 {
    public static void e(ComponentActivity activity) {
    }
}
