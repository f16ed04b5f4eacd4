package app.dispatch;

import app.callbacks.StartupCallback;
import app.loader.Action;
import app.loader.ActionCallback;

import com.Jalletia.view.BrowseActivity;

import versioning.Dispatcher;

/**
 * The "retry" of a dialog, posted by its ActionCallback: 10 reloads the browse page, 11 starts the
 * startup loader again.
 */
public final class DispatchAction implements Action {
    public final int kind;
    public final Object target;

    public DispatchAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 10:
                Dispatcher dispatcher = (Dispatcher) ((ActionCallback) target).target;
                ((BrowseActivity) dispatcher.target).webView.reload();
                return;
            default:
                StartupCallback startupCallback = (StartupCallback) ((ActionCallback) target).target;
                startupCallback.activity.loader.start();
                return;
        }
    }
}
