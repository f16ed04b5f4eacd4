/*
 * Sets the host window's brightness override: kind 0 forces full brightness (1.0), and any other
 * kind sets -1.0, which hands brightness back to the system setting. The attributes are read,
 * changed and written back, because the window applies a change only when setAttributes is called.
 */
package app.callbacks;

import android.app.Activity;
import android.view.WindowManager;

import app.loader.Action;

public final class BrightnessTask implements Action {
    public final int kind;
    public final BaseActivity activity;

    public BrightnessTask(BaseActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;

    }

    @Override
    public final void execute() {
        if (this.kind == 0) {
            Activity target = this.activity;
            WindowManager.LayoutParams attributes = target.getWindow().getAttributes();
            attributes.screenBrightness = 1.0F;
            target.getWindow().setAttributes(attributes);
        } else {
            Activity target = this.activity;
            WindowManager.LayoutParams attributes = target.getWindow().getAttributes();
            attributes.screenBrightness = -1.0F;
            target.getWindow().setAttributes(attributes);
        }

    }
}
