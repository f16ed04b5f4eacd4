/*
 * Drives a loading animation in one of four layouts. The constructor hides all four layouts, then
 * picks a state from 1 to 4 from the application's flagT and from whether the smallest screen
 * width exceeds 500dp, and attaches that layout's frame animation. show and hide toggle only the
 * layout chosen through DialogTypes.layoutIndex(state), and start or stop the animation.
 * rotateImage works in states 1 and 2 only; it swaps in a bitmap picked at random, by weight, from
 * the files named in MainApplication.fileHistory.
 */
package app.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.callbacks.BaseActivity;

import com.Jalletia.R;
import com.Jalletia.application.MainApplication;

import java.io.FileInputStream;
import java.util.Random;

import ui.DialogTypes;

public final class AnimationController {

    /**
     * Assigned exactly once on every constructor path, so show and hide can use it without a null
     * check.
     */
    public final AnimationDrawable animation;

    public final MainApplication app;
    public final BaseActivity host;

    public final RelativeLayout layout1;
    public final RelativeLayout layout2;
    public final RelativeLayout layout3;
    public final RelativeLayout layout4;

    /**
     * With flagT set, state 1 is the narrow layout and 2 the wide one. Without flagT, 3 is narrow
     * and 4 is wide.
     */
    public int state = 1;

    public AnimationController(MainApplication mainApplication, BaseActivity baseActivity, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4) {
        this.app = mainApplication;
        this.host = baseActivity;
        this.layout1 = relativeLayout;
        this.layout2 = relativeLayout2;
        this.layout3 = relativeLayout3;
        this.layout4 = relativeLayout4;
        // All four layouts start GONE, and none becomes visible until show.
        this.layout1.setVisibility(View.GONE);
        this.layout2.setVisibility(View.GONE);
        this.layout3.setVisibility(View.GONE);
        this.layout4.setVisibility(View.GONE);
        if (mainApplication.flagT) {
            // Example: with flagT set, a smallestScreenWidthDp of 600 gives state 2 and the
            // animation_main2 view, while 400 gives state 1.
            if (baseActivity.getResources().getConfiguration().smallestScreenWidthDp > 500) {
                this.state = 2;
                ImageView imageView = (ImageView) relativeLayout2.findViewById(R.id.animation_main2);
                imageView.setBackgroundResource(2131165356);
                this.animation = (AnimationDrawable) imageView.getBackground();
                // The drawable starts hidden so that no frames run before show calls
                // setVisible(true) and start.
                this.animation.setVisible(false, true);
                return;
            }
            this.state = 1;
            ImageView imageView2 = (ImageView) relativeLayout.findViewById(R.id.animation_main);
            imageView2.setBackgroundResource(2131165356);
            this.animation = (AnimationDrawable) imageView2.getBackground();
            this.animation.setVisible(false, true);
            return;
        }
        if (baseActivity.getResources().getConfiguration().smallestScreenWidthDp > 500) {
            this.state = 4;
            ImageView imageView3 = (ImageView) relativeLayout4.findViewById(R.id.animation_main4);
            imageView3.setBackgroundResource(2131165347);
            this.animation = (AnimationDrawable) imageView3.getBackground();
            this.animation.setVisible(false, true);
            return;
        }
        this.state = 3;
        ImageView imageView4 = (ImageView) relativeLayout3.findViewById(R.id.animation_main3);
        imageView4.setBackgroundResource(2131165347);
        this.animation = (AnimationDrawable) imageView4.getBackground();
        this.animation.setVisible(false, true);
    }

    public final void rotateImage() {
        Bitmap decodeStream;
        ImageView imageView;
        MainApplication mainApplication = this.app;
        if (mainApplication == null) {
            return;
        }
        // The state is read once here. States 3 and 4 have no image view to rotate.
        int i = this.state;
        if (i == 3 || i == 4) {
            return;
        }
        int size = MainApplication.fileHistory.size();
        int i2 = 0;
        int intValue;
        try {
            // weightTotals holds running totals, so its last entry is the total weight. An empty
            // list throws here and clears flagT instead. fileHistory and weightTotals are indexed
            // together and must have the same length.
            intValue = ((Integer) MainApplication.weightTotals.get(size - 1)).intValue();
        } catch (Exception e2) {
            mainApplication.flagT = false;
            return;
        }
        Random random = new Random();
        // Picks the first index whose running total is above the draw. Example: totals [3, 5,
        // 9] with a draw of 4 give index 1.
        int nextInt = random.nextInt(intValue);
        // If no running total exceeds the draw, the first file, index 0, is used.
        for (int i3 = 0; i3 < size; i3++) {
            if (nextInt < ((Integer) MainApplication.weightTotals.get(i3)).intValue()) {
                i2 = i3;
                break;
            }
        }
        try {
            // The chosen name is opened from the app's private files. Any failure in opening,
            // decoding or finding the view is swallowed, and the current image stays.
            FileInputStream openFileInput = this.host.openFileInput((String) MainApplication.fileHistory.get(i2));
            Bitmap decodeStream2 = BitmapFactory.decodeStream(openFileInput);
            // Only the layouts that layoutIndex maps to 0 and 1 get an image view. Any other index
            // leaves imageView null and the decoded bitmap unused.
            int layoutIndex = DialogTypes.layoutIndex(i);
            if (layoutIndex != 0) {
                if (layoutIndex != 1) {
                    decodeStream = decodeStream2;
                    imageView = null;
                } else {
                    decodeStream = decodeStream2;
                    imageView = (ImageView) this.layout2.findViewById(2131296509);
                }
            } else {
                decodeStream = decodeStream2;
                imageView = (ImageView) this.layout1.findViewById(2131296508);
            }
            if (imageView != null) {
                imageView.setImageBitmap(decodeStream);
            }
            openFileInput.close();
        } catch (Exception e) {
        }
    }

    public final void show() {
        int layoutIndex = DialogTypes.layoutIndex(this.state);
        if (layoutIndex != 0) {
            if (layoutIndex != 1) {
                if (layoutIndex == 2) {
                    this.layout3.setVisibility(View.VISIBLE);
                } else if (layoutIndex == 3) {
                    this.layout4.setVisibility(View.VISIBLE);
                }
            } else {
                this.layout2.setVisibility(View.VISIBLE);
            }
        } else {
            this.layout1.setVisibility(View.VISIBLE);
        }
        // setVisible(true, true) resets the drawable to its first frame before start runs it.
        this.animation.setVisible(true, true);
        this.animation.start();
    }

    public final void hide() {
        // Hides with INVISIBLE rather than the GONE set by the constructor, so the layout keeps
        // its space after the first show.
        int layoutIndex = DialogTypes.layoutIndex(this.state);
        if (layoutIndex != 0) {
            if (layoutIndex != 1) {
                if (layoutIndex == 2) {
                    this.layout3.setVisibility(View.INVISIBLE);
                } else if (layoutIndex == 3) {
                    this.layout4.setVisibility(View.INVISIBLE);
                }
            } else {
                this.layout2.setVisibility(View.INVISIBLE);
            }
        } else {
            this.layout1.setVisibility(View.INVISIBLE);
        }
        // Stopping before setVisible(false) leaves the drawable halted and hidden, the same as
        // after construction.
        this.animation.stop();
        this.animation.setVisible(false, true);
    }
}
