package app.dispatch2;

import app.actions.ChoiceCallback;
import app.actions.DownloadTask;
import app.actions.NotificationParams;
import app.actions.ResetFlagRunnable;
import app.actions.WebAppClient;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.loader.ActionCallback;
import app.loader.ConnectionConfigurer;

import com.Jalletia.R;

import java.net.HttpURLConnection;

/**
 * kind picks the role and fixes the type of target: 27 the storage permission callback of an image
 * download (a DownloadTask), 28 the request headers of that download (a DownloadTask), 29 the
 * request headers of the AllPhotoDl downloads (a WebAppClient).
 */
public final class ActionHolder implements DialogCallback, ConnectionConfigurer {
    public final int kind;
    public final Object target;

    public ActionHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 27: permission denied. While paused only pageLoaded is cleared, on resume.
     */
    @Override
    public final void onConfirm() {
        WebAppClient owner = ((DownloadTask) target).owner;
        if (owner.activity.paused) {
            owner.activity.pendingTask = new ResetFlagRunnable(this, 0);
            return;
        }
        owner.dialog = new ConfirmDialogFragment(1, "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい", new ActionCallback(14, this));
        owner.dialog.show(owner.activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Kind 27: permission granted. The user confirms the save; result 1 starts the download.
     */
    @Override
    public final void onCancel() {
        DownloadTask downloadTask = (DownloadTask) target;
        WebAppClient owner = downloadTask.owner;
        if (owner.activity.paused) {
            owner.activity.pendingTask = new ResetFlagRunnable(this, 1);
            return;
        }
        owner.dialog = new ConfirmDialogFragment(4, owner.activity.getString(R.string.permission_camera_confirmation), new ChoiceCallback(this, downloadTask.url, 0));
        owner.dialog.cancelButtonText = owner.activity.getString(2131820621);
        owner.dialog.okButtonText = owner.activity.getString(R.string.permission_finish);
        owner.dialog.show(owner.activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Kinds 28 and 29: the headers NotificationParams sends for the video download, with the UID
     * under the header name stored as "EH".
     */
    @Override
    public final void configure(HttpURLConnection connection) {
        Object download = kind == 28 ? target : new DownloadTask((WebAppClient) target, null, 4);
        new NotificationParams(download).configure(connection);
    }
}
