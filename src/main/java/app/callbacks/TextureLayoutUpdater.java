package app.callbacks;

import android.view.ViewGroup;

import app.loader.Action;

/**
 * Action that sets the size and position of the preview TextureView on the PreviewDecoder's
 * activity. The new width and height go into the view's layout params, and setLayoutParams is
 * called so a new layout is requested; the x and y values are then applied with setX and setY.
 */
public final class TextureLayoutUpdater implements Action {
    public final PreviewDecoder owner;
    public final int width;
    public final int height;
    public final float x;
    public final float y;
    public TextureLayoutUpdater(PreviewDecoder owner, int width, int height, float x, float y) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void execute() {
        PreviewDecoder decoder = this.owner;
        ViewGroup.LayoutParams layoutParams = decoder.activity.binding.textureView.getLayoutParams();
        layoutParams.width = this.width;
        layoutParams.height = this.height;
        // Changing the params object alone does not request a layout; setting it back does.
        decoder.activity.binding.textureView.setLayoutParams(layoutParams);
        decoder.activity.binding.textureView.setX(x);
        decoder.activity.binding.textureView.setY(y);

    }
}
