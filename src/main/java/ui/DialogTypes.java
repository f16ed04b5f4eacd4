/*
 * Converts a 1-based dialog type to its 0-based index; type 1 gives 0.
 */
package ui;

/**
 * Types are numbered from 1; layouts and branches are indexed from 0.
 */
public final class DialogTypes {
    public static int layoutIndex(int type) {
        return type - 1;
    }
}
