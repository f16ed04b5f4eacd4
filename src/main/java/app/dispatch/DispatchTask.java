/*
 * Bundles many small deferred jobs behind one Runnable. The constructor stores an integer kind and
 * a target object, and run() switches on kind, casts target to the type that kind expects and
 * hands it to one private static method. Callers must pair each kind with a target of the matching
 * type, because a mismatch shows up only as a ClassCastException when run() executes. Most
 * branches forward to another component, often by posting a new task to the UI thread through
 * AppUtils.runOnUi. Loading the emoji font, waiting for the camera preview, notifying Lottie
 * listeners and saving the preference queue do their work inline.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.actions.ErrorDialogAction;
import app.async.ResultCallback;
import app.callbacks.CameraSetupTask;
import app.callbacks.GalleryDialogHandler;
import app.callbacks.GalleryErrorHandler;
import app.callbacks.GalleryResultHandler;
import app.callbacks.ImagePickerTask;
import app.callbacks.LocationPermissionChromeClient;
import app.callbacks.StartupCallback;
import app.common.Preferences;
import app.io.FileMapper;
import app.loader.AppUtils;
import app.loader.Callback;
import app.loader.LoadScheduler;
import app.log.Logger;
import app.measurement.task.FontResult;
import app.measurement.task.MeasurementTask;
import app.messaging.IntentTask;
import app.messaging.ViewBindings;
import app.pages.Composition;
import app.pages.Listener;
import app.pages.LottieResult;
import app.parser.Parser;
import app.support.BinaryBitmapWrapper;
import app.storage.LocalStore;
import app.dispatch2.ActionDispatcher;
import app.trace.EmojiTrace;
import app.typeface.FontBuilder;
import app.pages.PageFetchTask;

import com.Jalletia.view.GalleryActivity;
import com.Jalletia.view.HomeActivity;
import com.Jalletia.view.QrCodeActivity;

import versioning.Dispatcher;

import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs one of several deferred actions on its target, chosen by {@code kind}.
 */
public final class DispatchTask implements Runnable {
  /**
   * Selects the branch in run(). Values 0 to 18 have their own cases, and every other value falls
   * to reportTimeout.
   */
  public final int kind;

  /**
   * The object the chosen branch casts and acts on; the type it needs depends on kind.
   */
  public final Object target;

  public DispatchTask(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        DispatchTask.scheduleConfig((ServiceConfig) target);
        break;

      case 1:
        DispatchTask.loadEmojiFont((androidx.emoji2.text.n_2) target);
        break;

      case 2:
        DispatchTask.notifyLoadComplete((app.dispatch2.DispatchTask) target);
        break;

      case 3:
        DispatchTask.openGalleryOnError((GalleryErrorHandler) target);
        break;

      case 4:
        DispatchTask.openGalleryFromDialog((GalleryDialogHandler) target);
        break;

      case 5:
        DispatchTask.openGalleryFromPage((PageFetchTask) target);
        break;

      case 6:
        DispatchTask.postImagePicker((app.dispatch2.DispatchTask) target);
        break;

      case 7:
        DispatchTask.retryGalleryOnError((GalleryErrorHandler) target);
        break;

      case 8:
        DispatchTask.postGalleryResult((GalleryDialogHandler) target);
        break;

      case 9:
        DispatchTask.startLoader((StartupCallback) target);
        break;

      // This makes the same call as case 9.
      case 10:
        DispatchTask.startLoaderAgain((StartupCallback) target);
        break;

      case 11:
        DispatchTask.denyGeolocation((ActionDispatcher) target);
        break;

      case 12:
        DispatchTask.reloadWebView((Dispatcher) target);
        break;

      case 13:
        DispatchTask.waitForPreview((QrCodeActivity) target);
        break;

      case 14:
        DispatchTask.finishScan((BinaryBitmapWrapper) target);
        break;

      case 15:
        DispatchTask.postErrorDialog((ErrorDialogAction) target);
        break;

      case 16:
        DispatchTask.updateToolbar((Toolbar) target);
        break;

      case 17:
        DispatchTask.notifyListeners((Composition) target);
        break;

      case 18:
        DispatchTask.saveQueue((Preferences) target);
        break;

      // Every unmatched kind, negatives included, lands here, so its target must be an IntentTask.
      default:
        DispatchTask.reportTimeout((IntentTask) target);
        break;
    }
  }

  /**
   * Wraps the config in a kind-3 LoaderTask and registers that task with the config's clock field,
   * which must be a LocalStore at runtime.
   */
  private static void scheduleConfig(ServiceConfig self) {
    LoaderTask task = new LoaderTask(3, self);
    ((LocalStore) self.clock).register(task);
  }

  private static void loadEmojiFont(androidx.emoji2.text.n_2 self) {
    Object lock;
    lock = self.d;
    // Returns before any fetch if h is already null under the d lock; the same lock guards every
    // later read of h.
    synchronized (lock) {
      if (self.h == null) {
        return;
      }
    }
    try {
      FontResult result;
      int statusCode;
      // c() supplies the font result whose statusCode decides the path: any code but 0 throws, and
      // the outer catch turns that into an onError call.
      result = self.c();
      statusCode = result.statusCode;
      if (statusCode == 2) {
        Object statusLock;
        statusLock = self.d;
        synchronized (statusLock) {
        }
      }
      if (statusCode != 0) {
        StringBuilder sb = new StringBuilder();
        sb.append("fetchFonts result is not OK. (");
        sb.append(statusCode);
        sb.append(")");
        throw new RuntimeException(sb.toString());
      }
      ViewBindings repo;
      try {
        int level = EmojiTrace.level;
        // Each beginSection is matched by exactly one endSection on both the normal and the
        // throwing path, so trace nesting stays balanced even when building fails.
        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
        Context context = self.a;
        Typeface fallbackFont = FontBuilder.instance.createTypeface(context, new FontResult[]{result}, 0);
        MappedByteBuffer buffer = FileMapper.mapBuffer(self.a, result.path);
        // A missing mapped buffer or typeface counts as a failure and reaches onError through the
        // outer catch.
        if (buffer == null || fallbackFont == null) {
          throw new RuntimeException("Unable to open file.");
        }
        try {
          Trace.beginSection("EmojiCompat.MetadataRepo.create");
          repo = new ViewBindings(fallbackFont, Parser.parse(buffer));
        } catch (Throwable createError) {
          int level2 = EmojiTrace.level;
          Trace.endSection();
          throw createError;
        }
        Trace.endSection();
      } catch (Throwable buildError) {
        int level4 = EmojiTrace.level;
        Trace.endSection();
        throw buildError;
      }
      Trace.endSection();
      Object resultLock;
      resultLock = self.d;
      // Reads h again under the lock because it may have been cleared while the font was built; a
      // null callback drops the result silently.
      synchronized (resultLock) {
        ResultCallback callback;
        callback = self.h;
        if (callback != null) {
          callback.onSuccess(repo);
        }
      }
      // b() runs on both the success and the failure path, after the callback has been notified.
      self.b();
    } catch (Throwable failure) {
      Object errorLock;
      errorLock = self.d;
      synchronized (errorLock) {
        ResultCallback errorCallback;
        errorCallback = self.h;
        if (errorCallback != null) {
          errorCallback.onError(failure);
        }
      }
      self.b();
    }
  }

  private static void notifyLoadComplete(app.dispatch2.DispatchTask self) {
    // The nested target must be a LoadScheduler; if its callback is null, nothing is notified.
    Callback callback = ((LoadScheduler) self.target).callback;
    if (callback != null) {
      callback.onComplete();
    }
  }

  private static void openGalleryOnError(GalleryErrorHandler self) {
    GalleryActivity.launchPicker(self.activity);
  }

  private static void openGalleryFromDialog(GalleryDialogHandler self) {
    GalleryActivity.launchPicker(self.activity);
  }

  private static void openGalleryFromPage(PageFetchTask self) {
    GalleryActivity.launchPicker((GalleryActivity) self.target);
  }

  private static void postImagePicker(app.dispatch2.DispatchTask self) {
    // Reaches the GalleryActivity through two casts and posts a kind-1 ImagePickerTask for it on
    // the UI thread.
    GalleryActivity owner = (GalleryActivity) ((MeasurementTask) self.target).owner;
    AppUtils.runOnUi(owner.self, new ImagePickerTask(owner, 1));
  }

  private static void retryGalleryOnError(GalleryErrorHandler self) {
    GalleryActivity.launchPicker(self.activity);
  }

  private static void postGalleryResult(GalleryDialogHandler self) {
    GalleryActivity activity = self.activity;
    AppUtils.runOnUi(activity, new GalleryResultHandler(activity, 2));
  }

  private static void startLoader(StartupCallback self) {
    self.activity.loader.start();
  }

  private static void startLoaderAgain(StartupCallback self) {
    self.activity.loader.start();
  }

  private static void denyGeolocation(ActionDispatcher self) {
    HomeActivity host = ((LocationPermissionChromeClient) self.target).activity;
    // Refuses the pending geolocation request for the stored origin; the final false means the
    // refusal is not retained.
    host.geolocationCallback.invoke(host.lastUrl, false, false);
  }

  private static void reloadWebView(Dispatcher self) {
    WebView webView = ((StartupCallback) self.target).activity.webView;
    // Skips the reload when the activity has no WebView yet.
    if (webView != null) {
      webView.reload();
    }
  }

  /**
   * Blocks its thread and polls the preview surface every 100 ms. Attempts rises before each
   * check, so after the 101st failed check attempts is 101, which exceeds 100, and polling stops
   * after roughly ten seconds.
   */
  private static void waitForPreview(QrCodeActivity self) {
    int attempts = 0;
    while (true) {
      boolean available;
      try {
        Thread.sleep(100L);
        attempts++;
        available = self.binding.textureView.isAvailable();
      } catch (Exception exception) {
        // An interrupted sleep or a failing availability check also ends polling and leads to the
        // failure result.
        break;
      }
      if (available) {
        // Once the surface is available, a kind-0 CameraSetupTask is posted to the UI thread and
        // no result is returned here.
        AppUtils.runOnUi(self, new CameraSetupTask(self, 0));
        return;
      } else if (attempts > 100) {
        break;
      }
    }
    // Reached only on timeout or exception; the looked-up string is handed to returnResult.
    self.returnResult(self.getString(2131820628));
  }

  private static void finishScan(BinaryBitmapWrapper self) {
    QrCodeActivity host = (QrCodeActivity) self.task;
    host.finishScan();
  }

  private static void postErrorDialog(ErrorDialogAction self) {
    // Posts a kind-12 LoaderTask wrapping this action to the owner's activity on the UI thread.
    AppUtils.runOnUi(self.owner.activity, new LoaderTask(12, self));
  }

  private static void updateToolbar(Toolbar self) {
    self.n();
  }

  private static void notifyListeners(Composition self) {
    LottieResult result = self.result;
    // With no result yet there is nothing to report, and no listener is called.
    if (result == null) {
      return;
    }
    Object value = result.value;
    if (value != null) {
      synchronized (self) {
        // Listeners run over a copy taken under the composition's lock, so the loop walks a fixed
        // snapshot even if a listener changes the list.
        ArrayList succeeded = new ArrayList(self.successListeners);
        Iterator iterator = succeeded.iterator();
        while (iterator.hasNext()) {
          Listener listener = (Listener) iterator.next();
          listener.onResult(value);
        }
        return;
      }
    }
    // A null value sends the error to the failure listeners; if none are registered, the error is
    // only logged as a warning.
    Throwable th = result.error;
    synchronized (self) {
      ArrayList listeners = new ArrayList(self.failureListeners);
      if (listeners.isEmpty()) {
        Logger.warn("Lottie encountered an error but no failure listener was added:", th);
      } else {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
          Listener listener = (Listener) it.next();
          listener.onResult(th);
        }
      }
    }
  }

  private static void saveQueue(Preferences self) {
    Preferences query = (Preferences) self;
    // Holding the deque's monitor keeps iteration and write consistent with other code that locks
    // the same deque.
    synchronized ((ArrayDeque) query.queue) {
      SharedPreferences.Editor edit = ((SharedPreferences) query.prefs).edit();
      String key = (String) query.key;
      // Every entry is followed by the separator, so entries a and b with separator comma are
      // stored as a,b, with a trailing separator.
      StringBuilder values = new StringBuilder();
      Iterator iterator = ((ArrayDeque) query.queue).iterator();
      while (iterator.hasNext()) {
        String value = (String) iterator.next();
        values.append(value);
        values.append((String) query.separator);
      }
      // commit writes synchronously while the lock is still held.
      edit.putString(key, values.toString()).commit();
    }
  }

  private static void reportTimeout(IntentTask self) {
    StringBuilder sb = new StringBuilder();
    sb.append("Service took too long to process intent: ");
    sb.append(self.intent.getAction());
    sb.append(" Releasing WakeLock.");
    Log.w("FirebaseMessaging", sb.toString());
    // Logs the timed-out intent's action under the FirebaseMessaging tag, then completes with
    // null, as the message announces the wake lock release.
    self.completion.finish(null);
  }
}
