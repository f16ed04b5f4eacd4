// Stand-in for the core library's AutoScrollHelper.ClampedScroller (library internals merged into first-commit code; no app job runs through it).
package app.pages;

public class ScrollState {
    public long startTime;
    public long endTime;
    public long lastTime;
    public float stopValue;
    public int duration;
    public float scale;

    public float interpolate(long time) {
        return 0;
    }
}
