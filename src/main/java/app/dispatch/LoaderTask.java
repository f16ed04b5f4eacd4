package app.dispatch;

import app.actions.ErrorDialogAction;
import app.loader.Action;

import com.Jalletia.application.MainApplication;

/**
 * Kind 12: the connection-failure dialog was skipped while paused, so on resume its button's work
 * is done: pageLoaded is cleared and the app returns home. Kind 3 is only held by a LocalStore.
 */
public final class LoaderTask implements Action {
    public final int kind;
    public final Object target;

    public LoaderTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        ErrorDialogAction errorDialogAction = (ErrorDialogAction) target;
        MainApplication mainApplication = (MainApplication) errorDialogAction.owner.activity.getApplication();
        if (mainApplication != null) {
            mainApplication.pageLoaded = false;
        }
        errorDialogAction.owner.activity.goToHome();
    }
}
