package app.dispatch2;

import app.callbacks.BrowseNavListener;
import app.dialog.ChoiceHolder;
import app.dialog.DialogCallback;
import app.loader.Action;

import com.Jalletia.view.BrowseActivity;

/**
 * kind picks the action and fixes the type of target: 18 a ChoiceHolder whose permission was
 * denied, 22 a browse navigation listener (back), 23 the browse screen (close).
 */
public final class ActionTask implements Action {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 18: {
                ChoiceHolder choiceHolder = (ChoiceHolder) target;
                // ready is cleared before the callback runs, as on the granted path.
                choiceHolder.ready = false;
                ((DialogCallback) choiceHolder.callback).onConfirm();
                return;
            }
            case 22: {
                BrowseNavListener browseNavListener = (BrowseNavListener) target;
                browseNavListener.activity.webView.goBack();
                BrowseActivity.updateForwardButton(browseNavListener.activity);
                return;
            }
            default:
                ((BrowseActivity) target).finish();
                return;
        }
    }
}
