// Stand-in for the material BottomSheetBehavior (library internals merged into first-commit code; no app job runs through it).
package com.google.android.material.bottomsheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper K;
    public int J;

    public void A(int state) {
    }
}
