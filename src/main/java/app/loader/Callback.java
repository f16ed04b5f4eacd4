/*
 * Notified when a scheduled load completes; ActionCallback kind 0 calls onComplete.
 */
package app.loader;

public interface Callback {
    void onComplete();
}
