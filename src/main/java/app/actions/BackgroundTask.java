/*
 * Runs one of three jobs, chosen by kind, on whatever thread executes it. One job posts a
 * registration form to a server and retries on failure. Another fetches conditional user
 * properties into a shared AtomicReference and wakes a waiting thread. The third fetches them and
 * sends them on as a bundle list. The untyped fields value, target and extra change meaning with
 * kind, so a caller must pair each kind with matching objects, or the casts in run throw
 * ClassCastException. Retries start a new thread with a fresh kind-0 task and count attempts in
 * the WebAppClient's pageStep.
 */
package app.actions;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;

import com.Jalletia.application.MainApplication;
import com.google.android.gms.internal.measurement.K_2;

import app.measurement.AppInfo;
import app.measurement.MeasurementHost;
import app.measurement.MeasurementLogger;
import app.measurement.MeasurementService;
import app.measurement.MeasurementServiceClient;
import app.measurement.MeasurementUtils;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundTask implements Runnable {
    public final Object value;
    public final Object target;
    public final String userId;
    public final String termId;
    public final Object extra;
    /**
     * Zero selects registration, one the lookup into an AtomicReference, and any other value the
     * bundle-list lookup.
     */
    public final int kind;

    public BackgroundTask(Object value, String userId, String termId, Object target, Object extra, int kind) {
        this.kind = kind;
        this.value = value;
        this.userId = userId;
        this.termId = termId;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Always kind 1; here target comes before userId, unlike the general constructor, and is the
     * reference that run fills and notifies.
     */
    public BackgroundTask(MeasurementServiceClient value, AtomicReference target, String userId, String termId, AppInfo extra) {
        this.kind = 1;
        this.value = value;
        this.target = target;
        this.userId = userId;
        this.termId = termId;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0:
        {
            // registers the app with the server; 0 on success, 1 on any failure
            int status = 0;
            try
            {
                URL url = new URL("https://api.service.example/if/rmc_app_init.php");

                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.addRequestProperty("Cache-Control", "no-cache");
                conn.setUseCaches(false);
                // Both timeouts are 10,000 ms, so a stalled server turns the attempt into a
                // failure after about ten seconds per phase.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();

                // The fields are joined into a form body as they are; for this kind target must be
                // a String, and it is sent as os_type.
                String postData = "app_id=APP_ID&user_id=" + userId + "&";
                postData += "term_id=" + termId + "&";
                postData += "os_type=" + (String)target + "&";
                postData += "url_scheme=examplebrowser://app_rmc";

                PrintStream ps = new PrintStream(os);
                ps.print(postData);
                // Closing the print stream flushes the body before the response code is read; any
                // status other than 200, or any exception, sets status to 1.
                ps.close();
                conn.connect();

                if (conn.getResponseCode() != 200) status = 1;
                conn.disconnect();
            } catch (Exception e) {
                e.toString();
                status = 1;
            }

            WebAppClient w = (WebAppClient)value;
            Activity owner = w.activity;
            // With no activity the flag is cleared and no retry starts, whatever the status.
            if (owner == null) {
                w.pageLoaded = false;
            } else {
                MainApplication main_ = (MainApplication)owner.getApplication();
                if (status != 0) {
                    // gives up after the third failed attempt
                    w.pageStep++;
                    // Trace with pageStep at 0: failures raise it to 1 and then 2, each starting a
                    // retry, and the third raises it to 3, which ends the chain.
                    if (w.pageStep >= 3) {
                        // The token from extra is put back only when no newer token is set yet.
                        if (main_.pushToken.isEmpty()) main_.pushToken = (String)extra;
                        MainApplication.userId = null;
                        w.pageLoaded = false;
                    } else {
                        // The retry reuses the same arguments and starts on a new thread at once,
                        // with no delay between attempts.
                        new Thread(new BackgroundTask(
                            value,
                            userId,
                            termId,
                            (String)target,
                            (String)extra,
                            0)
                        ).start();
                    }
                } else {
                    // On success pageStep is left unchanged.
                    w.pageLoaded = false;
                }
            }
            return;
        }

        case 1:
        {
            AtomicReference result = (AtomicReference)target;
            // notify below needs the reference's monitor, and a thread waiting on this same object
            // sees the value set before it wakes.
            synchronized (result) {
                try {
                    MeasurementServiceClient client = (MeasurementServiceClient)value;
                    MeasurementService service = client.service;
                    if (service != null) {
                        if (TextUtils.isEmpty(null)) {
                            result.set(service.getConditionalUserProperties(userId, termId, (AppInfo)extra));
                        }
                        else {
                            result.set(service.getAppConditionalUserProperties(null, userId, termId));
                        }
                        // onServiceCallDone runs only after the service call returned without a
                        // RemoteException.
                        client.onServiceCallDone();
                    }
                    else {
                        MeasurementLogger logger = ((MeasurementHost)client.host).logger;
                        MeasurementHost.checkLogger(logger);
                        logger.error.logThreeArgs("(legacy) Failed to get conditional properties; not connected to service", null, userId, termId);
                        // Without a service, or after a RemoteException, the reference gets an
                        // empty list, so the waiter still receives a list.
                        result.set(Collections.emptyList());
                    }
                } catch (RemoteException remoteException) {
                    MeasurementLogger logger = ((MeasurementHost)((MeasurementServiceClient)value).host).logger;
                    MeasurementHost.checkLogger(logger);
                    logger.error.logThreeArgs("(legacy) Failed to get conditional properties; remote exception", null, userId, remoteException);
                    result.set(Collections.emptyList());
                } finally {
                    // wakes the thread waiting for the result
                    result.notify();
                }
            }
            return;
        }

        default:
        {
            AppInfo appInfo = (AppInfo)target;
            String term = termId;
            String user = userId;
            K_2 receiver = (K_2)extra;

            MeasurementServiceClient client = (MeasurementServiceClient)value;
            MeasurementHost host = (MeasurementHost)client.host;

            // Starts empty so the finally block has a list to send when there is no service or the
            // call throws.
            ArrayList list = new ArrayList();
            try {
                MeasurementService service = client.service;
                if (service == null) {
                    MeasurementHost.checkLogger(host.logger);
                    host.logger.error.logTwoArgs("Failed to get conditional properties; not connected to service", user, term);
                } else {
                    list = MeasurementUtils.toBundleList(service.getConditionalUserProperties(user, term, appInfo));
                    client.onServiceCallDone();
                }
                // The finally block still runs after this return, so the object in extra gets a
                // list on every path: converted properties on success, the empty list otherwise.
                return;
            } catch (RemoteException e2) {
                MeasurementHost.checkLogger(host.logger);
                host.logger.error.logThreeArgs("Failed to get conditional properties; remote exception", user, term, e2);
            } finally {
                MeasurementHost.checkUtils(host.utils);
                host.utils.sendBundleList(receiver, list);
            }
            return;
        }
        }
    }
}
