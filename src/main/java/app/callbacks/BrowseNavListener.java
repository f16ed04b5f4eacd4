/*
 * Click handler for the browse screen's navigation buttons, chosen by kind. Kind 0 (back) posts
 * ActionTask 22 with this listener when the web view has history, otherwise the same ActionTask 23
 * that kind 2 posts. Kind 1 (forward) posts ActionDispatcher 22 only when forward history exists
 * and does nothing otherwise. Any other kind, such as 3 from the menu button, posts Dispatcher 24.
 * All work is posted through AppUtils.runOnUi instead of running inside the click.
 */
package app.callbacks;

import android.view.View;

import app.dispatch2.ActionDispatcher;
import app.dispatch2.ActionTask;
import app.loader.AppUtils;
import com.Jalletia.view.BrowseActivity;
import versioning.Dispatcher;

public final class BrowseNavListener implements View.OnClickListener {
    public final BrowseActivity activity;
    public final int kind;

    public BrowseNavListener(BrowseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BrowseActivity activity = this.activity;
        switch (kind) {
            case 0:
                // With no back history, back behaves exactly like the kind 2 button.
                if (activity.webView.canGoBack()) {
                    AppUtils.runOnUi(activity.self, new ActionTask(22, this));
                } else {
                    AppUtils.runOnUi(activity, new ActionTask(23, activity));
                }
                return;
            case 1:
                if (activity.webView.canGoForward()) {
                    AppUtils.runOnUi(activity.self, new ActionDispatcher(22, this));
                }
                return;
            case 2: {
                activity.getClass();
                AppUtils.runOnUi(activity, new ActionTask(23, activity));
                return;
            }
            default:
                AppUtils.runOnUi(activity.self, new Dispatcher(24, this));
                return;
        }
    }
}
