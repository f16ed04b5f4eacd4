package app.measurement.task;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by kind; kind 2 (the camera preview sizes) is ascending by area.
 */
public final class SizeComparator implements Comparator<Size> {
    public final int kind;

    public SizeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Size a, Size b) {
        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
    }
}
