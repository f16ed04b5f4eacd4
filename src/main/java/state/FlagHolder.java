/*
 * Two independent booleans, both false until set, with no lock and no volatile.
 */
package state;

/**
 * Life cycle of a web view's first page: loaded once it finished cleanly, failed after a main-frame
 * error before that.
 */
public final class FlagHolder {
    public boolean loaded;
    public boolean failed;
}
