package app.callbacks;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.ConfirmDialogFragment;
import app.loader.Action;
import app.loader.ActionCallback;
import com.Jalletia.view.BrowseActivity;
import versioning.Dispatcher;

/**
 * UI step for the browse screen, chosen by kind. Kind 0 reports a failed server connection in a
 * confirm dialog, or, while the activity is paused, stores a BrowseLayoutTask of kind 0 as the
 * pending task, so on resume the page reloads instead of showing the dialog. Kind 1 ends the
 * loading state: it hides the presenter, shows the status bar, wires the four buttons to
 * BrowseNavListener kinds 0 to 3, hides the loading overlay and posts a resize of the web view.
 * Any other kind reloads the web view.
 */
public final class BrowseUiTask implements Action {
    public final int kind;
    public final Dispatcher owner;

    public BrowseUiTask(Dispatcher owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;

    }

    @Override
    public final void execute() {
        int currentKind = this.kind;
        Dispatcher dispatcher = this.owner;
        BrowseActivity activity;
        ConfirmDialogFragment dialog;
        if (currentKind == 0) {
            activity = (BrowseActivity)dispatcher.target;
            if (activity.paused) {
                // A fragment dialog cannot be shown safely while paused, so the pending task
                // reloads on resume instead.
                activity.pendingTask = new BrowseLayoutTask(dispatcher, 0);
            } else {
                dialog = new ConfirmDialogFragment(4,
                        "サーバーへの接続に失敗しました<br>通信環境をご確認下さい",
                        new ActionCallback(1, dispatcher));
                // The dialog is kept in activity.controller, and its button labels are set through
                // that field after construction but before show.
                activity.controller = dialog;
                dialog.okButtonText = activity.self.getString(2131820584);
                activity.controller.cancelButtonText = activity.self.getString(2131820581);
                activity.controller.show(activity.self.getSupportFragmentManager(), "dialog");
            }
        } else if (currentKind == 1) {
            activity = (BrowseActivity)dispatcher.target;
            activity.presenter.hide();
            // WindowInsetsController exists only from API 30; older versions show the status bar
            // by clearing the fullscreen flag.
            if (Build.VERSION.SDK_INT >= 30) {
                ConstraintLayout root = (ConstraintLayout)activity.binding.root;
                root.getWindowInsetsController().show(WindowInsets.Type.statusBars());
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            activity.binding.backButton.setOnClickListener(new BrowseNavListener(activity, 0));
            activity.binding.forwardButton.setOnClickListener(new BrowseNavListener(activity, 1));
            activity.binding.refreshButton.setOnClickListener(new BrowseNavListener(activity, 2));
            activity.binding.menuButton.setOnClickListener(new BrowseNavListener(activity, 3));
            BrowseActivity.updateForwardButton(activity);
            activity.binding.loadingOverlay.setVisibility(View.GONE);
            // INVISIBLE keeps the panel's layout space while hiding it; WebViewResizer makes it
            // visible once the web view has been resized.
            activity.binding.bottomPanel.setVisibility(View.INVISIBLE);
            // Posting to the web view defers the height reads until after the layout pass that
            // this visibility change triggers.
            activity.binding.webView.post(new BrowseLayoutTask(dispatcher, 1));
        } else {
            ((BrowseActivity)dispatcher.target).webView.reload();
        }

    }
}
