// Stand-in for the material BottomSheetBehavior.StateSettlingTracker (library internals merged into first-commit code; no app job runs through it).
package sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetSettler {
    public boolean posted;
    public int targetState;
    public BottomSheetBehavior behavior;

    public void continueSettling(int state) {
    }
}
