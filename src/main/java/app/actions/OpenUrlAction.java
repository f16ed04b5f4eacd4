/*
 * Clears the application's pageLoaded flag and opens the request URL with an ACTION_VIEW intent;
 * both ids behave the same way.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import app.loader.Action;
import com.Jalletia.application.MainApplication;

public final class OpenUrlAction implements Action {

    public final int id;
    public final WebAppClient owner;
    public final WebResourceRequest request;

    public OpenUrlAction(WebAppClient client, WebResourceRequest webResourceRequest, int i){
        this.id = i;
        this.owner = client;
        this.request = webResourceRequest;
    }

    @Override
    public final void execute() {
        switch (id) {
            case 0 :
                // A null application skips only the flag; the intent still starts.
                MainApplication mainApplication = (MainApplication) owner.activity.getApplication();
                if (mainApplication != null) {
                    mainApplication.pageLoaded = false;
                }
                // The URL is parsed back from its string form into the intent's data.
                Uri uri = Uri.parse(request.getUrl().toString());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                owner.activity.startActivity(intent);
                break;
            default :
                MainApplication mainApplication2 = (MainApplication) owner.activity.getApplication();
                if (mainApplication2 != null) {
                    mainApplication2.pageLoaded = false;
                }
                Uri uri2 = Uri.parse(request.getUrl().toString());
                Intent intent2 = new Intent("android.intent.action.VIEW", uri2);
                owner.activity.startActivity(intent2);
                break;
        }

    }
}
