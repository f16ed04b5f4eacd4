/*
 * Runs many unrelated callbacks from one class, and the constructor chosen decides the behaviour:
 * each constructor fixes kind and the object kept in target, and each interface method casts
 * target to the type it needs. Calling a method on an instance built for another role therefore
 * fails with ClassCastException. execute and then also switch on kind. Building content info needs
 * the ClipData constructor, then any of setFlags, setExtras or setLinkUri, then build. The
 * FileStore constructor gives readCachedSettings its file, parseSettings needs a TimeProvider
 * target, and LibraryVersionSet reads the HashSet from the kind-only constructor.
 */
package versioning;

import accessibility.NodeInfo;
import accessibility.NodeProviderWrapper;

import app.actions.BrowseWebViewClient;
import app.actions.DownloadTask;
import app.actions.FlagResetLoaderTask;
import app.actions.PhotoDownloadCallback;
import app.actions.WebAppClient;

import analytics.AnalyticsConnector;
import analytics.AnalyticsConnectorImpl;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;
import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseActivity;
import app.callbacks.BrowseNavListener;
import app.callbacks.StartupCallback;

import client.ConnectionFailedListener;
import client.ConnectionReportCallbacks;
import client.DefaultSettingsJsonTransform;
import client.ServiceClient;

import com.Jalletia.R;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.BrowseActivity;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.RebootFromWebErrorActivity;
import com.google.android.gms.internal.measurement.S_2;
import com.google.android.gms.internal.measurement.c0_2;

import common.TimeProvider;

import compat.ContentInfoApi;

import connection.ConnectionStatus;

import content.PlatformContentInfo;

import app.measurement.task.DataHolder;

import app.dialog.ChoiceHolder;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;

import app.dispatch.DispatchTask;

import events.OnEventListener;

import eventstore.EventDatabaseHelper;

import inject.InstanceFactory;
import inject.Provider;

import io.FileUtils;

import app.loader.Action;
import app.loader.ActionCallback;

import logging.EventLogger;

import messaging.MessageLoop;

import org.json.JSONException;
import org.json.JSONObject;

import persistence.FileStore;

import settings.Settings;
import settings.SettingsJsonTransform;

import tasks.Continuation;
import tasks.Result;
import tasks.SettingsListener;

import text.TextViewHelper;

import transform.SettingsV3JsonTransform;

import util.RegistryProvider;

import viewcompat.ContentInfoBuilder;
import viewcompat.ContentInfoWrapper;
import viewcompat.LegacyInsetsController;
import viewcompat.ModernInsetsController;

import app.support.BinaryBitmapWrapper;
import widget.BoundsCallback;
import widget.ItemLayoutManager;
import widget.ItemLayoutParams;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

public class Dispatcher implements ContentInfoBuilder, Provider, EventLogger, ConnectionReportCallbacks, Continuation, BoundsCallback, ActivityResultCallback, Action, DialogCallback {
  public static volatile Dispatcher instance;
  // Selects which of the merged behaviours this instance carries out.
  public final int kind;
  /**
   * Holds the collaborator for the selected behaviour; its runtime type depends on the constructor
   * and kind, and it never changes because the field is final.
   */
  public final Object target;

  public Dispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public Dispatcher(int kind) {
    this.kind = kind;
    // Kind 4 gets a NodeProviderWrapper built around this instance; every other kind gets an empty
    // HashSet, which is the set LibraryVersionSet.describe locks and copies.
    switch (kind) {
      case 4:
        this.target = new NodeProviderWrapper(this);
        break;
      default:
        this.target = new HashSet<>();
        break;
    }
  }

  public Dispatcher(FileStore fileStore) {
    kind = 16;
    // Puts the settings cache file inside fileStore.filesDir; readCachedSettings casts target back
    // to File.
    target = new File((File) fileStore.filesDir, "com.crashlytics.settings.json");
  }

  public Dispatcher(WindowInsetsController insetsController) {
    kind = 3;
    target = Build.VERSION.SDK_INT >= 30 ? new ModernInsetsController(insetsController) : new DefaultSettingsJsonTransform();
  }

  public Dispatcher(Window window) {
    kind = 3;
    // From API 30 the window's own controller is wrapped and the window is kept on the wrapper;
    // earlier versions use a LegacyInsetsController built from the window alone.
    if (Build.VERSION.SDK_INT >= 30) {
      ModernInsetsController controller = new ModernInsetsController(window.getInsetsController());
      controller.window = window;
      target = controller;
    } else {
      target = new LegacyInsetsController(window);
    }
  }

  public Dispatcher(TextView view) {
    kind = 7;
    target = new TextViewHelper(view);
  }

  public Dispatcher(ClipData clipData, int type) {
    kind = 2;
    // Target is a platform ContentInfo.Builder, which setFlags, setExtras, setLinkUri and build
    // all cast back.
    target = ContentInfoApi.createBuilder(clipData, type);
  }

  @Override
  public ContentInfoWrapper build() {
    // Flags, extras and link URI set earlier are included, because they were applied to this same
    // builder.
    ContentInfo.Builder contentInfoBuilder = (ContentInfo.Builder) target;
    return new ContentInfoWrapper(new PlatformContentInfo(contentInfoBuilder.build()));
  }

  @Override
  public void execute() {
    // Kinds 21, 24, 25 and 26 each expect a different target type; any other kind treats target as
    // a BrowseWebViewClient.
    switch (kind) {
      case 21: {
        ChoiceHolder choiceHolder = (ChoiceHolder) target;
        // ready is cleared before the callback runs, so onCancel already sees the holder as not
        // ready.
        choiceHolder.ready = false;
        ((DialogCallback) choiceHolder.callback).onCancel();
        return;
      }
      case 24: {
        BrowseNavListener browseNavListener = (BrowseNavListener) target;
        browseNavListener.activity.webView.reload();
        // The forward button is refreshed after the reload is requested, using the activity the
        // listener holds.
        BrowseActivity.updateForwardButton(browseNavListener.activity);
        return;
      }
      case 25: {
        BaseActivity baseActivity = (BaseActivity) target;
        String string = baseActivity.getString(R.string.app_close_confirmation);
        MainApplication mainApplication = (MainApplication) baseActivity.getApplication();
        // The toast holder is created lazily on the application object, so one holder and its
        // current toast serve every caller that reaches this application.
        if (mainApplication.toastHolder == null) {
          mainApplication.toastHolder = new BinaryBitmapWrapper(14, mainApplication);
        }
        BinaryBitmapWrapper store = mainApplication.toastHolder;
        // Replace any toast that is still showing.
        Toast previous = (Toast) store.current;
        if (previous != null) {
          previous.cancel();
        }
        // store.task is the MainApplication given at creation and serves as the toast context; the
        // new toast is recorded before show so the next call can cancel it.
        Toast toast = Toast.makeText((MainApplication) store.task, string, Toast.LENGTH_SHORT);
        store.current = toast;
        toast.show();
        return;
      }
      case 26: {
        StartupCallback startupCallback = (StartupCallback) target;
        // While the activity is paused no dialog is shown; a DispatchTask wrapping this dispatcher
        // becomes the activity's pendingTask instead, overwriting any earlier one.
        if (startupCallback.activity.paused) {
          startupCallback.activity.pendingTask = new DispatchTask(12, this);
          return;
        }
        // The dialog's callback is an ActionCallback over this dispatcher, and its primary button
        // is relabelled with the try-again string before show.
        startupCallback.activity.dialogHelper = new ConfirmDialogFragment(1, "サーバーへの接続に失敗しました<br>通信環境をご確認下さい<br>[エラーコード:" + "101]", new ActionCallback(11, this));
        HomeActivity homeActivity = startupCallback.activity;
        homeActivity.dialogHelper.primaryButtonText = homeActivity.getString(R.string.try_again);
        homeActivity.dialogHelper.show(homeActivity.getSupportFragmentManager(), "dialog");
        return;
      }
      default: {
        BrowseWebViewClient browseWebViewClient = (BrowseWebViewClient) target;
        Intent intent = new Intent(browseWebViewClient.activity, RebootFromWebErrorActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the restart activity the root of a fresh task
        // and clears the activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        browseWebViewClient.activity.startActivity(intent);
        // The fade transition is applied only below API 34, where overridePendingTransition is not
        // yet deprecated.
        if (Build.VERSION.SDK_INT < 34) {
          browseWebViewClient.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return;
      }
    }
  }

  @Override
  public void onConnectionReport(ConnectionStatus status) {
    // A status code of 0 is the only success case; on success the service is requested with a null
    // first argument and the client's scopes.
    boolean success = status.statusCode == 0;
    ServiceClient client = (ServiceClient) this.target;
    if (success) {
      client.requestService(null, client.getScopes());
      return;
    }
    // On failure the listener is told only if one is set; otherwise the status is dropped.
    ConnectionFailedListener listener = client.failedListener;
    if (listener != null) {
      listener.onConnectionFailed(status);
    }
  }

  @Override
  public void logEvent(Bundle bundle) {
    // The bundle is forwarded unchanged under a fixed origin and event name; the cast to
    // AnalyticsConnectorImpl fails for any other connector implementation.
    AnalyticsConnector connector = (AnalyticsConnector) target;
    ((AnalyticsConnectorImpl) connector).logEvent("clx", "_ae", bundle);
  }

  @Override
  public void setExtras(Bundle bundle) {
    // Must run before build, since build reads the builder's state at that moment.
    ContentInfoApi.setExtras((ContentInfo.Builder) target, bundle);
  }

  @Override
  public void onConfirm() {
    // target is a DownloadTask whose owner WebAppClient holds the activity and the dialog field
    // that onCancel also uses.
    DownloadTask downloadTask = (DownloadTask) target;
    WebAppClient webAppClient = downloadTask.owner;
    // Same pause deferral as in execute. Argument 0 here and 1 in onCancel tell the two deferred
    // tasks apart.
    if (webAppClient.activity.paused) {
      webAppClient.activity.pendingTask = new FlagResetLoaderTask(this, 0);
      return;
    }
    // The dialog is stored on the client before it is shown, and its callback is a
    // PhotoDownloadCallback over this dispatcher with argument 1, against 0 in onCancel.
    webAppClient.dialog = new ConfirmDialogFragment(1, "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい", new PhotoDownloadCallback(this, 1));
    downloadTask.owner.dialog.show(downloadTask.owner.activity.getSupportFragmentManager(), "dialog");
  }

  public NodeInfo getFallbackHelper(int viewType) {
    return null;
  }

  @Override
  public Object get() {
    // The context is the InstanceFactory's stored instance; each call builds a new
    // EventDatabaseHelper with the schema version and a fixed database name.
    Context context = (Context) ((InstanceFactory) target).instance;
    int version = Integer.valueOf(EventDatabaseHelper.SCHEMA_VERSION);
    return new EventDatabaseHelper(version, context, "com.google.android.datatransport.events");
  }

  @Override
  public void setLinkUri(Uri uri) {
    // Like setExtras, this only takes effect if called before build.
    ContentInfoApi.setLinkUri((ContentInfo.Builder) target, uri);
  }

  @Override
  public Object then(Result result) throws Exception {
    // Kind 10 ignores result and returns what the stored Callable produces, letting its exceptions
    // propagate; every other kind relays result to a SettingsListener.
    switch (this.kind) {
      case 10:
        return ((Callable) this.target).call();
      default:
        boolean successful = result.isSuccessful();
        DataHolder dataHolder = (DataHolder) this.target;
        // Success passes the value to setResult; failure passes the exception to the listener's
        // task. Both branches return null.
        if (successful) {
          ((SettingsListener) dataHolder.listener).setResult(result.getResult());
          return null;
        }

        ((SettingsListener) dataHolder.listener).task.setException(result.getException());
        return null;
    }
  }

  @Override
  public void onActivityResult(Object object) {
    // Keys and values are read separately from the same map, and index i of results is taken to
    // match strArray[i].
    String[] strArray = (String[]) ((Map) object).keySet().toArray(new String[0]);
    ArrayList arrayList = new ArrayList(((Map) object).values());
    // 0 for a granted permission, -1 for a denied one
    int[] results = new int[arrayList.size()];

    // For example, {CAMERA=true, LOCATION=false} gives results [0, -1]; a null value would throw
    // NullPointerException on unboxing.
    for (int i = 0; i < arrayList.size(); i++) {
      results[i] = (Boolean) arrayList.get(i) ? 0 : -1;
    }

    y_2 fragmentManager = (y_2) target;
    // The oldest queued entry is removed here, even when the fragment lookup below fails.
    v_2 launched = (v_2) fragmentManager.w.pollFirst();
    if (launched == null) {
      Log.w("FragmentManager", "No permissions were requested for " + this);
      return;
    }

    // The entry's i is looked up in the registry; when a fragment is found, the entry's
    // requestCode and the two converted arrays are passed to it.
    RegistryProvider registry = fragmentManager.c;
    String who = launched.i;
    Object fragment = registry.findByWho(who);
    // An unknown fragment only produces a warning; a known one is given the results.
    if (fragment == null) {
      Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
      return;
    }
    ((Fragment) fragment).onRequestPermissionsResult(launched.requestCode, strArray, results);
  }

  @Override
  public void setFlags(int flags) {
    // Like the other builder setters, this affects only a later build call.
    ContentInfoApi.setFlags((ContentInfo.Builder) target, flags);
  }

  @Override
  public View getChildAt(int index) {
    return ((ItemLayoutManager) target).getChildAt(index);
  }

  @Override
  public int getParentEnd() {
    // For example, width 1080 with right padding 32 gives an end of 1048.
    return (((ItemLayoutManager) target).width - ((ItemLayoutManager) target).getPaddingRight());
  }

  @Override
  public int getParentStart() {
    // The start edge is the left padding alone, e.g. 32 when paddingLeft is 32.
    return (((ItemLayoutManager) target).getPaddingLeft());
  }

  public NodeInfo getHelper(int viewType) {
    return null;
  }

  @Override
  public int getChildEnd(View child) {
    ItemLayoutParams params = (ItemLayoutParams) child.getLayoutParams();
    ItemLayoutManager layoutManager = (ItemLayoutManager) target;
    // The result of getClass is discarded; the call only throws NullPointerException when target
    // is null.
    layoutManager.getClass();
    // The end includes the decoration inset and the right margin, e.g. right 500, inset 8 and
    // margin 16 give 524.
    return child.getRight() + params.decorInsets.right + params.rightMargin;
  }

  @Override
  public int getChildStart(View child) {
    ItemLayoutParams params = (ItemLayoutParams) child.getLayoutParams();
    ItemLayoutManager layoutManager = (ItemLayoutManager) target;
    layoutManager.getClass();
    // Mirrors getChildEnd: left 100 minus inset 8 and margin 16 gives 76.
    return child.getLeft() - params.decorInsets.left - params.leftMargin;
  }

  @Override
  public void onCancel() {
    DownloadTask downloadTask = (DownloadTask) target;
    WebAppClient webAppClient = downloadTask.owner;
    // A paused activity gets a FlagResetLoaderTask with argument 1 as its pendingTask instead of
    // the dialog.
    if (webAppClient.activity.paused) {
      webAppClient.activity.pendingTask = new FlagResetLoaderTask(this, 1);
      return;
    }
    // A type 4 dialog with the camera-permission text; both button labels are set before show, and
    // its callback is a PhotoDownloadCallback with argument 0.
    webAppClient.dialog = new ConfirmDialogFragment(4, webAppClient.activity.getString(R.string.permission_camera_confirmation), new PhotoDownloadCallback(this, 0));
    downloadTask.owner.dialog.primaryButtonText = downloadTask.owner.activity.getString(R.string.permission_goto_setting);
    downloadTask.owner.dialog.okButtonText = downloadTask.owner.activity.getString(R.string.permission_finish);
    downloadTask.owner.dialog.show(downloadTask.owner.activity.getSupportFragmentManager(), "dialog");
  }

  public void notifyIfReady() {
    // The running check and the message send both happen while holding the loop's lock; nothing is
    // sent when the loop is not running.
    synchronized (((MessageLoop) this.target).lock) {
      MessageLoop messageLoop = (MessageLoop) this.target;
      if (messageLoop.running) {
        messageLoop.handler.obtainMessage(2131296822).sendToTarget();
      }
    }
  }

  public Settings parseSettings(JSONObject json) throws JSONException {
    // getInt throws JSONException when settings_version is missing or not numeric.
    int version = json.getInt("settings_version");
    SettingsJsonTransform transform;
    // Only version 3 gets SettingsV3JsonTransform; any other version, e.g. 2 or 4, is logged as an
    // error and parsed with DefaultSettingsJsonTransform.
    if (version != 3) {
      Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
      transform = new DefaultSettingsJsonTransform();
    } else {
      transform = new SettingsV3JsonTransform();
    }
    // target must be the TimeProvider given to the generic constructor.
    return transform.parse((TimeProvider) target, json);
  }

  public boolean performAction(int virtualViewId, int action, Bundle bundle) {
    return false;
  }

  public JSONObject readCachedSettings() {

    JSONObject obj = null;
    FileInputStream fileInputStream = null;
    // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE, so these messages appear only when the tag is
    // enabled at those levels.
    boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
    if (loggable) {
      Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
    }

    try {
      // A missing file is not an error: obj stays null and only a verbose message is logged.
      if (!((File) this.target).exists()) {
        boolean verboseLoggable = Log.isLoggable("FirebaseCrashlytics", 2);
        if (verboseLoggable) {
          Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
        }
      } else {
        fileInputStream = new FileInputStream((File) this.target);

        String contents = FileUtils.streamToString(fileInputStream);
        obj = new JSONObject(contents);
      }
    } catch (Exception e) {
      // Any failure while opening, reading or parsing is logged and null is returned, so a file
      // with invalid JSON ends the same way as a missing one.
      Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
    } finally {
      // Runs on every path, including when no stream was opened and fileInputStream is still null.
      FileUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
    }

    return obj;
  }

  public void addEventListener(OnEventListener listener) {
    com.google.android.gms.internal.measurement.g0_2 measurement = (com.google.android.gms.internal.measurement.g0_2) this.target;
    ArrayList listeners = measurement.c;
    c0_2 wrapper;
    // Duplicates are found by equals against the first element of each stored Pair, under the
    // list's own lock; a repeat registration only logs a warning and returns.
    synchronized (listeners) {
      for (int i = 0; i < measurement.c.size(); i++) {
        Object registered = ((Pair) measurement.c.get(i)).first;
        if (listener.equals(registered)) {
          Log.w("FA", "OnEventListener already registered.");
          return;
        }
      }

      // A new listener is wrapped in a c0_2 and stored as a (listener, wrapper) Pair before any
      // registration is tried.
      wrapper = new c0_2(listener);
      measurement.c.add(new Pair(listener, wrapper));
    }

    // Direct registration through f is tried first when f is set; if f is null or the call throws
    // one of the listed exceptions, the wrapper is passed to b inside an S_2 instead.
    if (measurement.f != null) {
      try {
        measurement.f.registerOnMeasurementEventListener(wrapper);
        return;
      } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException exception) {
        Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
      }
    }

    measurement.b(new S_2(measurement, wrapper, 2));
  }

  public void removeChildAt(int i) {
    RecyclerView recyclerView = (RecyclerView) this.target;
    View childAt = recyclerView.getChildAt(i);
    // The child-specific calls run only when a view exists at i; removeViewAt runs either way.
    if (childAt != null) {
      RecyclerView.I(childAt);
      childAt.clearAnimation();
    }
    recyclerView.removeViewAt(i);
  }
}
