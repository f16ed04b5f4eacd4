/*
 * Every id first clears the application's pageLoaded flag and then uses url. Id 1 opens a SENDTO
 * screen and id 2 a DIAL screen; id 0 and any other id pass url to WebAppClient.playVideo.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;

import app.loader.Action;
import com.Jalletia.application.MainApplication;

public final class ResetFlagAction implements Action {

    public final int id;
    public final WebAppClient owner;
    public final MainApplication app;
    public final String url;

    /**
     * app must not be null, because every branch writes its pageLoaded flag without a check.
     */
    public ResetFlagAction(WebAppClient client, MainApplication app, String url, int i) {
        this.id = i;
        this.owner = client;
        this.app = app;
        this.url = url;
    }


    @Override
    public final void execute() {
        switch (id) {
            case 0 :
                this.app.pageLoaded = false;
                WebAppClient.playVideo(this.owner, this.url);
                break;
            case 1 :
                this.app.pageLoaded = false;
                Intent recipient = new Intent("android.intent.action.SENDTO", Uri.parse(this.url));
                this.owner.activity.startActivity(recipient);
                break;
            case 2 :
                this.app.pageLoaded = false;
                Intent call = new Intent("android.intent.action.DIAL", Uri.parse(this.url));
                this.owner.activity.startActivity(call);
                break;
            default:
                this.app.pageLoaded = false;
                WebAppClient.playVideo(this.owner, this.url);
                break;
        }
    }
}
