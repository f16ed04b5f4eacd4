/*
 * Action that fits the browse screen's web view between its top and bottom bars. It sets the web
 * view's height to the total height minus both bar heights, all measured earlier by
 * BrowseLayoutTask, and then shows the bottom panel that BrowseUiTask left invisible.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;

import app.loader.Action;
import com.Jalletia.view.BrowseActivity;
import versioning.Dispatcher;

public final class WebViewResizer implements Action {
    public final Dispatcher owner;
    public final int totalHeight;
    public final int topHeight;
    public final int bottomHeight;

    public WebViewResizer(Dispatcher owner, int totalHeight, int topHeight, int bottomHeight) {
        super();
        this.owner = owner;
        this.totalHeight = totalHeight;
        this.topHeight = topHeight;
        this.bottomHeight = bottomHeight;

    }

    @Override
    public final void execute() {
        BrowseActivity activity = (BrowseActivity)this.owner.target;
        ViewGroup.LayoutParams layoutParams = activity.binding.webView.getLayoutParams();
        int total = totalHeight;
        int top = topHeight;
        int bottom = bottomHeight;
        // For a total of 2000 px with a 150 px top bar and a 200 px bottom bar, the web view gets
        // 1650 px.
        layoutParams.height = total - top - bottom;
        activity.binding.webView.setLayoutParams(layoutParams);
        // The panel is shown only after the new height is set, so it appears once the web view has
        // made room for it.
        activity.binding.bottomPanel.setVisibility(View.VISIBLE);

    }
}
