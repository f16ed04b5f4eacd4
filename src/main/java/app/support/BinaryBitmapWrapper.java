package app.support;

import android.content.Intent;
import android.webkit.WebResourceRequest;

import app.actions.BrowseWebViewClient;
import app.actions.DownloadTask;
import app.actions.StartupFlagResetCallback;
import app.actions.StartupFlagResetRetryCallback;
import app.actions.StartupFlagResetRetryTask;
import app.actions.StartupFlagResetTask;
import app.actions.WebAppClient;
import app.callbacks.BaseActivity;
import app.dialog.ConfirmDialogFragment;
import app.loader.Action;
import app.loader.ConnectionListener;
import app.pages.PageFetchTask;

import java.net.HttpURLConnection;

/**
 * Holds two objects for a kind: 12 a screen's root view and loading binding, 13 a LoadScheduler
 * and the page URL to fetch, 14 the application and the toast it shows, 15 the QR screen, 17 a
 * browse client and the link to hand to another app, 18 and 19 a download and the name it is
 * saved under, 20 the home client and the AllPhotoDl list (base URL, then file names).
 */
public final class BinaryBitmapWrapper implements Action, ConnectionListener {
    public final int kind;
    public final Object task;
    public Object current;

    public BinaryBitmapWrapper(Object task, Object current, int kind, boolean unused) {
        this.kind = kind;
        this.task = task;
        this.current = current;
    }

    public BinaryBitmapWrapper(Object task, Object current, int kind) {
        this(task, current, kind, false);
    }

    public BinaryBitmapWrapper(int kind, Object task) {
        this(task, null, kind, false);
    }

    @Override
    public void execute() {
        switch (kind) {
            case 13:
                new Thread(new PageFetchTask(19, this)).start();
                return;
            case 17:
                BrowseWebViewClient browser = (BrowseWebViewClient) task;
                browser.urlHandled = false;
                browser.activity.startActivity(new Intent("android.intent.action.VIEW", ((WebResourceRequest) current).getUrl()));
                return;
            default:
                WebAppClient client = (WebAppClient) task;
                String[] names = (String[]) current;
                client.blockedHosts = names;
                client.maxRetries = 1;
                client.permissionHelper.show();
                WebAppClient.postRequest(client, names[0] + "/" + names[1], names[1]);
        }
    }

    @Override
    public boolean onResponse(HttpURLConnection connection) {
        DownloadTask download = (DownloadTask) task;
        return new DownloadTask(download.owner, (String) current, download.mode).onResponse(connection);
    }

    @Override
    public void onStart() {
        WebAppClient client = ((DownloadTask) task).owner;
        client.permissionHelper.hide();
        BaseActivity activity = client.activity;
        if (activity.paused) {
            activity.pendingTask = new StartupFlagResetTask(this, 0);
        } else {
            client.dialog = new ConfirmDialogFragment(1, activity.getString(2131820620), new StartupFlagResetCallback(this, 0));
            client.dialog.show(activity.getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onError(int retries) {
        WebAppClient client = ((DownloadTask) task).owner;
        client.permissionHelper.hide();
        BaseActivity activity = client.activity;
        if (activity.paused) {
            activity.pendingTask = new StartupFlagResetRetryTask(this, 0);
        } else {
            client.dialog = new ConfirmDialogFragment(1, activity.getString(2131820618), new StartupFlagResetRetryCallback(this, 0));
            client.dialog.show(activity.getSupportFragmentManager(), "dialog");
        }
    }
}
