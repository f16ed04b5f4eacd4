/*
 * Sets the size of one part of the QR scanner's overlay, chosen by mode. Mode 0 sets the top
 * mask's height, 1 the bottom mask's height, and 2 and 3 the widths of the left and right masks.
 * Any other mode makes the scan frame square. Each size is a fixed base, with a larger base when
 * screenWidth is above 600, multiplied by scale.
 */
package app.callbacks;

import android.view.ViewGroup;

import com.Jalletia.view.QrCodeActivity;

public final class ViewResizer implements Runnable {

    public final int mode;
    public final QrCodeActivity activity;
    /**
     * screenWidth only chooses between the two base sizes, and a value of exactly 600 takes the
     * smaller set.
     */
    public final int screenWidth;
    /**
     * Multiplier for each base size; the int cast truncates, so 130 with scale 2.75 gives 357
     * rather than 357.5.
     */
    public final float scale;

    public ViewResizer(QrCodeActivity activity, int screenWidth, float scale, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.scale = scale;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0: {
                QrCodeActivity activity = this.activity;

                ViewGroup.LayoutParams layout = activity.binding.topMask.getLayoutParams();
                int sw = screenWidth;
                float s = scale;
                if (sw > 600)
                    layout.height = (int)((float)230 * s);
                else
                    layout.height = (int)((float)130 * s);

                // The changed params are set back on the view so it is laid out again at the new
                // size.
                activity.binding.topMask.setLayoutParams(layout);
                                return;
            }
            case 1: {
                QrCodeActivity activity = this.activity;
                ViewGroup.LayoutParams layout = activity.binding.bottomMask.getLayoutParams();
                int sw = screenWidth;
                float s = scale;
                if (sw > 600)
                    layout.height = (int)((float)270 * s);
                else
                    layout.height = (int)((float)170 * s);

                activity.binding.bottomMask.setLayoutParams(layout);
                                return;
            }
            case 2: {
                QrCodeActivity activity = this.activity;
                ViewGroup.LayoutParams layout = activity.binding.leftMask.getLayoutParams();
                int sw = screenWidth;
                float s = scale;
                if (sw > 600)
                    layout.width = (int)((float)130 * s);
                else
                    layout.width = (int)((float)80 * s);
                activity.binding.leftMask.setLayoutParams(layout);
                return;
            }

            case 3: {
                QrCodeActivity activity = this.activity;
                ViewGroup.LayoutParams layout = activity.binding.rightMask.getLayoutParams();
                int sw = screenWidth;
                float s = scale;
                if (sw > 600)
                    layout.width = (int)((float)130 * s);
                else
                    layout.width = (int)((float)80 * s);
                activity.binding.rightMask.setLayoutParams(layout);
                return;
            }

            default: {
                QrCodeActivity activity = this.activity;
                ViewGroup.LayoutParams layout = activity.binding.scanFrame.getLayoutParams();
                int sw = screenWidth;
                float s = scale;
                if (sw > 600)
                    layout.height = layout.width = (int)((float)140 * s);
                else
                    layout.height = layout.width = (int)((float)80 * s);

                activity.binding.scanFrame.setLayoutParams(layout);
                return;
            }
        }
    }
}
