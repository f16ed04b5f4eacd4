/*
 * Performs one of two actions, chosen by kind. Kind 0 restarts into RebootFromWebErrorActivity in
 * a fresh task. Any other kind shows the client's permissionHelper and counts each showing in
 * retryCount.
 */
package app.actions;

import android.content.Intent;
import android.os.Build;

import com.Jalletia.view.RebootFromWebErrorActivity;

import app.loader.Action;
import app.loader.AnimationController;

public final class RebootLauncher implements Action {
    public final WebAppClient context;
    public final int kind;

    public RebootLauncher(WebAppClient context, int constant) {
        this.kind = constant;
        this.context = context;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                {
                    WebAppClient client = this.context;
                    Intent intent = new Intent(client.activity, RebootFromWebErrorActivity.class);
                    // Combining NEW_TASK with CLEAR_TASK removes the existing task's activities,
                    // so the reboot activity starts alone.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    client.activity.startActivity(intent);
                    // Below API level 34 the enter and exit animations are set from the two
                    // resource ids.
                    if (Build.VERSION.SDK_INT < 34) {
                        client.activity.overridePendingTransition(2130772004, 2130772005);
                    }
                }
                return;
            default:
                {
                    WebAppClient client = this.context;
                    AnimationController dialog = client.permissionHelper;
                    // With no permissionHelper, nothing is shown and retryCount is unchanged.
                    if (dialog != null) {
                        dialog.show();
                        client.retryCount++;
                        // The count wraps to 0 once it passes 10000, so a showing that makes it
                        // 10001 stores 0.
                        if (client.retryCount > 10000) {
                            client.retryCount = 0;
                        }
                    }
                }
        }
    }
}
