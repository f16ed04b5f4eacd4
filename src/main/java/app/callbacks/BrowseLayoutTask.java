/*
 * Runnable with two kinds, both acting on the BrowseActivity held by the Dispatcher. Kind 0 posts
 * a BrowseUiTask of kind 2, which reloads the web view; BrowseUiTask stores this kind as the
 * pending task while the activity is paused. Kind 1 is posted to the web view, so it runs after
 * layout and can read real sizes, which it passes to a WebViewResizer.
 */
package app.callbacks;

import app.loader.AppUtils;
import com.Jalletia.view.BrowseActivity;
import versioning.Dispatcher;

public final class BrowseLayoutTask implements Runnable {
    public final int kind;
    public final Dispatcher owner;

    public BrowseLayoutTask(Dispatcher owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;

    }

    @Override
    public final void run() {
        Dispatcher dispatcher;
        if (this.kind == 0) {
            dispatcher = this.owner;
            AppUtils.runOnUi(((BrowseActivity)dispatcher.target).self, new BrowseUiTask(dispatcher, 2));
        } else {
            dispatcher = this.owner;
            BrowseActivity activity = (BrowseActivity)dispatcher.target;
            // The web view's height is its measured size, but the two bar heights come from their
            // layout params, so they are pixel values only when the bars have fixed heights.
            int totalHeight = activity.binding.webView.getHeight();
            int topHeight = activity.binding.topBar.getLayoutParams().height;
            int bottomHeight = activity.binding.bottomView.getLayoutParams().height;
            WebViewResizer resizer = new WebViewResizer(dispatcher, totalHeight, topHeight, bottomHeight);
            AppUtils.runOnUi(activity.self, resizer);
        }

    }
}
