// Stand-in for the play-services WakeLock (library internals merged into first-commit code; no app job runs through it).
package power;

public class WakeLockHolder {
    public Object lock;
    public String tag;
    public int state;

    public boolean isHeld() {
        return false;
    }

    /**
     * Releases nothing, unlike the library.
     */
    public void release() {
    }

    public void forceRelease() {
    }
}
