/*
 * Runs one of many small deferred actions against a single target object, chosen by the integer
 * kind fixed at construction. Most kinds cast the target and make one or two calls. A few carry
 * real logic: the auto-scroll frame loop, starting a batch of item animations, a reachability
 * probe, forced wake-lock release, analytics start-up and background handling. Kind 19 runs
 * fetchPage, which loads a page over HTTP and follows redirects by hand. It keeps cookies in the
 * shared CookieManager, works out the charset, rewrites links and hands the result to the
 * LoadScheduler held in the target.
 */
package app.pages;

import app.alert.BaseActivity;
import app.dialog.ConfirmDialogFragment;
import app.dispatch.DispatchTask;
import app.dispatch2.ActionDispatcher;
import app.dispatch2.ScannerHolder;
import app.loader.Action;
import app.loader.ActionCallback;
import app.loader.AppUtils;
import app.loader.ConnectionConfigurer;
import app.loader.ImageLoader;
import app.loader.LoadScheduler;
import app.loader.RetryTask;
import app.measurement.task.DataBundle;
import app.measurement.task.DataHolder;
import bindings.ViewBindings;
import camera.AutoFocusHolder;
import camera.AutoFocusTask;
import camera.CameraController;
import camera.CameraHolder;
import camera.PreviewCallback;
import client.Logger;
import common.Checks;
import config.Domains;
import drag.DragHelper;
import power.WakeLockHolder;
import rpc.SettingsListener;
import scanner.BarcodeHelper;
import service.ServiceConnector;
import service.ServiceHandle;
import sheet.BottomSheetSettler;
import ui.popup.MenuPresenter;
import ui.popup.PopupListView;
import versioning.Dispatcher;

import compat.ViewTags;
import compat.ViewPosting;

import recycler.AnimationHolder;
import app.support.BinaryBitmapWrapper;
import recycler.ChangeDispatcher;
import recycler.ChangeHolder;
import recycler.ItemChangeAnimator;
import recycler.MoveHolder;
import recycler.RemoveListener;
import recycler.ValueAnimatorHolder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.y_2;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Jalletia.R;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.GalleryActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.journeyapps.barcodescanner.BarcodeView;

import analytics.EventLogger;
import analytics.ServiceTask;
import analytics.SessionController;
import analytics.TimestampStore;
import analytics.UploadScheduler;
import analytics.ServiceState;
import analytics.AppLifecycleEvent;
import analytics.SessionManager;
import analytics.ApplicationState;
import analytics.ActivityTracker;
import analytics.AppContext;
import analytics.Measurement;
import analytics.AnalyticsComponents;
import analytics.DiagnosticsLogger;
import analytics.UploadManager;
import analytics.ConfigHolder;
import analytics.ComponentStarter;
import analytics.Uploader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * The kind and target must match, because run casts target to the type its case expects; a
 * mismatched pair fails with ClassCastException. Any kind without its own case is treated as a
 * View and gets the soft keyboard.
 */
public final class PageFetchTask implements Runnable {
    /**
     * The receiver of the chosen action; its runtime type is decided by kind, not by the declared
     * Object type.
     */
    public final Object target;
    /**
     * Selects the case in run; 0 to 28 each have a case, and every other value reaches the default
     * case.
     */
    public final int kind;

    /**
     * General form: the caller supplies both the kind and a target of the matching type.
     */
    public PageFetchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always kind 5 with the bundle as target; the handle is not stored.
     */
    public PageFetchTask(ServiceHandle handle, DataBundle bundle) {
        this.kind = 5;
        this.target = bundle;
    }

    /**
     * Always kind 22, which only flushes the controller's manager; the flag is not stored.
     */
    public PageFetchTask(SessionController controller, boolean flag) {
        this.kind = 22;
        this.target = controller;
    }

    /**
     * Always kind 24, the Measurement start-up sequence; the second argument is not stored.
     */
    public PageFetchTask(Measurement hub, androidx.emoji2.text.j_2 unused) {
        this.kind = 24;
        this.target = hub;
    }

    @Override
    public void run() {
        // Every case returns on its own, so no case falls into the next one except the nested
        // switch in kind 10.
        switch (kind) {
            case 21: {
                GalleryActivity activity = (GalleryActivity) target;
                if (activity.paused) {
                    // Run this task later instead of showing the dialog now.
                    activity.pendingTask = new DispatchTask(5, this);
                } else {
                    // Otherwise ask with a confirm dialog.
                    activity.controller = new ConfirmDialogFragment(
                            1,
                            activity.self.getString(R.string.signin_prompt),
                            new ActionCallback(4, this)
                    );
                    activity.controller.show(activity.self.getSupportFragmentManager(), "dialog");
                }

                return;
            }
            case 22: {
                // The flush runs on whatever thread executes this task; nothing else is touched.
                SessionController cell = (SessionController) target;
                cell.manager.flush();
                return;
            }
            case 23: {
                AppLifecycleEvent event = (AppLifecycleEvent) target;
                BinaryBitmapWrapper holder = event.wrapper;
                ((ApplicationState) holder.task).flush();
                // Order here: flush the application state, log the move, mark the service state as
                // backgrounded, then cancel the session's scheduled task and record only when the
                // config reports disabled.
                ApplicationState appState = (ApplicationState) holder.task;
                AnalyticsComponents wrapper = (AnalyticsComponents) appState.target;

                DiagnosticsLogger logger = wrapper.logger;
                AnalyticsComponents.checkLogger(logger);
                logger.infoLog.log("Application going to the background");
                ServiceState state = wrapper.state;
                AnalyticsComponents.checkState(state);
                state.background.set(true);

                Bundle params = new Bundle();
                if (!wrapper.config.isEnabled()) {
                    SessionManager session = appState.session;
                    session.scheduledTask.cancel();
                    // The two false flags and the event's own parameters go only to record; the
                    // logEvent call below does not use them.
                    session.record(false, false, event.eventParams);
                }

                EventLogger eventsLogger = wrapper.eventLogger;
                AnalyticsComponents.checkEventLogger(eventsLogger);
                // The event is logged with the freshly made Bundle, which is always empty here,
                // under the origin "auto".
                eventsLogger.logEvent(event.eventName, params, "auto", "_ab");
                return;
            }
            case 24: {
                Measurement hub = (Measurement) target;
                // Start-up must run on the hub's worker thread, and the check is repeated after
                // the component setup, before the steps that use the components.
                hub.worker().checkOnThread();

                // The uploader is stored as built; every component after it is initialized before
                // it is stored on the hub, so a failing initialize leaves that field unset.
                hub.uploader = new Uploader(hub);
                UploadManager uploadManager = new UploadManager(hub);
                uploadManager.initialize();
                hub.uploadManager = uploadManager;

                ConfigHolder configHolder = hub.configHolder();
                AppContext appContext = hub.appContext;
                Checks.checkNotNull(appContext);
                configHolder.appContext = appContext;

                UploadScheduler perCellWrites = new UploadScheduler(hub);
                perCellWrites.initialize();
                hub.uploadScheduler = perCellWrites;

                ComponentStarter componentStarter = new ComponentStarter(hub);
                componentStarter.initialize();
                hub.componentStarter = componentStarter;

                ServiceTask appEntriesTask = new ServiceTask(hub, 1);
                appEntriesTask.initialize();
                hub.serviceTask = appEntriesTask;

                ActivityTracker uploadRetries = new ActivityTracker(hub);
                uploadRetries.initialize();
                hub.activityTracker = uploadRetries;

                hub.sessionController = new SessionController(hub);

                // A mismatch between registered and initialized component counts is only logged as
                // an error; start-up still carries on and marks the hub initialized.
                if (hub.componentsRegistered != hub.componentsInitialized) {
                    DiagnosticsLogger diagnosticsLogger = hub.logger();
                    Integer initTypes = hub.componentsRegistered;
                    Integer initComponents = hub.componentsInitialized;
                    diagnosticsLogger.errorLog.logValues("Not all upload components initialized", initTypes, initComponents);
                }

                hub.initialized = true;
                hub.worker().checkOnThread();

                UploadManager dispatcher = hub.uploadManager;
                Measurement.checkInitialized(dispatcher);
                dispatcher.prepare();
                // The upload timestamp is seeded with the current time only while it still reads
                // 0; a stored non-zero value is kept.
                if (hub.uploadScheduler.timestamp.get() == 0L) {
                    TimestampStore entries = hub.uploadScheduler.timestamp;
                    // getClass on the clock throws NullPointerException if clock() returns null,
                    // so a missing clock stops start-up before the timestamp is written.
                    hub.clock().getClass();
                    entries.set(System.currentTimeMillis());
                }

                // start runs last, after initialized is set and the upload manager is prepared.
                hub.start();
                return;
            }
            case 0: {
                // One animation frame of auto-scroll. The case re-posts itself while scrolling
                // continues, so the loop ends only when running is cleared below or by other code.
                AutoScrollHelper owner = (AutoScrollHelper) target;
                boolean running = owner.running;
                ScrollState base = owner.state;
                if (running) {
                    // Restart the scroller when a new scroll was requested.
                    boolean pendingStart = owner.pendingStart;
                    if (pendingStart) {
                        owner.pendingStart = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        base.startTime = now;
                        base.endTime = -1L;
                        base.lastTime = now;
                        base.stopValue = 0.5F;
                    }

                    // Stop once the ramp-down has ended or the target can no longer scroll.
                    long endTime = base.endTime;
                    // An endTime of 0 or less means no ramp-down has begun. Once it has begun,
                    // frames keep running until duration milliseconds past endTime.
                    if (endTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= endTime + base.duration) {
                        if (owner.canScroll()) {
                            // Send a cancel event to the view before the first scroll step.
                            boolean pendingCancel = owner.pendingCancel;
                            View view = owner.view;
                            if (pendingCancel) {
                                owner.pendingCancel = false;
                                long time = SystemClock.uptimeMillis();
                                // Action 3 is MotionEvent.ACTION_CANCEL, so the view ends the
                                // touch sequence it was tracking before the list starts moving.
                                MotionEvent cancellation = MotionEvent.obtain(time, time, 3, 0.0F, 0.0F, 0);
                                view.onTouchEvent(cancellation);
                                cancellation.recycle();
                            }

                            // Scroll the list by the delta since the last frame.
                            long tLast = base.lastTime;
                            // lastTime is set only by the pending-start branch above, so zero here
                            // means no start was ever requested.
                            if (tLast == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }

                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float curve = base.interpolate(currentTime);
                            long dt = currentTime - base.lastTime;
                            base.lastTime = currentTime;
                            // The step is dt × 4c(1−c) × scale, where c is the interpolated value.
                            // For example, dt = 16 ms and c = 0.5 give 16 × 1 × scale; c = 0 or 1
                            // gives no movement.
                            int delta = (int) ((dt * (curve * 4.0F + curve * -4.0F * curve)) * base.scale);
                            owner.recyclerView.scrollListBy(delta);

                            // Schedule the next frame.
                            WeakHashMap tags = ViewTags.tagMap;
                            // Posting this same task for the next animation frame repeats the case
                            // until a stop condition clears running.
                            ViewPosting.postOnAnimation(view, this);
                        } else {
                            owner.running = false;
                        }
                    } else {
                        owner.running = false;
                    }
                }

                return;
            }
            case 1: {
                DragHelper cell = (DragHelper) target;
                cell.abort(0);
                return;
            }
            case 2: {
                SettingsListener requestOwner = (SettingsListener) target;
                IOException timeoutException = new IOException("TIMEOUT");
                // The failure is a freshly made IOException with the message TIMEOUT; the warning
                // is logged only when onFailure returns true.
                boolean consumed = requestOwner.onFailure(timeoutException);
                if (consumed) {
                    Log.w("Rpc", "No response");
                }

                return;
            }
            case 3: {
                ServiceConnector cell = (ServiceConnector) target;
                cell.disconnect();
                return;
            }
            case 4: {
                ServiceConnector connector = (ServiceConnector) ((ActionDispatcher) target).target;
                Logger logger = connector.logger;
                // The message starts with the logger's class name.
                logger.log(logger.getClass().getName() + " disconnecting because it was signed out.");
                return;
            }
            case 5:
                throw null;
            case 6: {
                // threadFlag is a ThreadLocal, so the TRUE value is seen only by the thread that
                // runs this task.
                ViewBindings cell = (ViewBindings) target;
                ((ThreadLocal)cell.threadFlag).set(Boolean.TRUE);
                return;
            }
            case 7: {
                ScannerHolder cell = (ScannerHolder) target;
                BarcodeHelper.resume((BarcodeView) cell.view);
                return;
            }
            case 8: {
                AutoFocusHolder cell = (AutoFocusHolder) target;
                AutoFocusTask focus = cell.task;
                // focusing is cleared before restart, so restart starts from a state with no focus
                // in progress.
                focus.focusing = false;
                focus.restart();
                return;
            }
            case 9: {
                DataHolder cell = (DataHolder) target;
                CameraHolder camera = (CameraHolder) cell.holder;
                CameraController cameraManager = camera.manager;
                Dispatcher dispatcher = (Dispatcher) cell.dispatcher;
                Camera realCamera = cameraManager.camera;

                // A one-shot callback is registered only while a camera is open and previewing.
                // The dispatcher is attached first so the callback carries it when the single next
                // preview frame arrives.
                if (realCamera != null && cameraManager.previewing) {
                    PreviewCallback it = cameraManager.previewCallback;
                    it.dispatcher = dispatcher;
                    realCamera.setOneShotPreviewCallback(it);
                }

                return;
            }
            case 10: {
                ValueAnimatorHolder wrapper = (ValueAnimatorHolder) target;

                int state = wrapper.state;
                ValueAnimator iterator = wrapper.animator;
                // State 1 cancels the animator and then falls through to state 2. Both fade from
                // the current animated value to 0 over 500 ms and set state 3; any other state
                // does nothing.
                switch (state) {
                    case 1:
                        iterator.cancel();
                    case 2:
                        wrapper.state = 3;
                        float current = (Float) iterator.getAnimatedValue();
                        iterator.setFloatValues(current, 0.0F);
                        iterator.setDuration(500);
                        iterator.start();
                        return;
                }

                return;
            }
            case 11: {
                // Starts every pending item animation as one batch. Removals start at once;
                // changes and moves wait for the removals; additions wait for everything else.
                RecyclerView view = (RecyclerView) target;
                Object _animator = view.H;
                if (_animator != null) {
                    ItemChangeAnimator animator = (ItemChangeAnimator) _animator;

                    ArrayList<AnimationHolder> pendingRemovals = animator.pendingRemovals;
                    boolean removalsPending = !pendingRemovals.isEmpty();
                    ArrayList<ChangeHolder> pendingChanges = animator.pendingChanges;
                    boolean changesPending = !pendingChanges.isEmpty();
                    ArrayList<MoveHolder> pendingMoves = animator.pendingMoves;
                    boolean movesPending = !pendingMoves.isEmpty();
                    ArrayList<AnimationHolder> pendingAdditions = animator.pendingAdditions;
                    boolean additionsPending = !pendingAdditions.isEmpty();
                    // With nothing pending, only the flag reset at the end of the case happens.
                    if (removalsPending || changesPending || additionsPending || movesPending) {
                        long removeDuration = animator.removeDuration;
                        // Each removed view fades to alpha 0 over removeDuration and is tracked in
                        // animations until its RemoveListener runs.
                        for (AnimationHolder it : pendingRemovals) {
                            View childView = it.view;
                            ViewPropertyAnimator animation = childView.animate();
                            animator.animations.add(it);
                            animation.setDuration(removeDuration).alpha(0.0F).setListener(new RemoveListener(animator, it, animation, childView)).start();
                        }
                        pendingRemovals.clear();

                        if (changesPending) {
                            // The pending changes are copied into their own list and recorded
                            // before the shared list is cleared, so changes queued later start a
                            // new batch.
                            ArrayList<ChangeHolder> copy = new ArrayList<ChangeHolder>();
                            copy.addAll(pendingChanges);
                            animator.changesLists.add(copy);
                            pendingChanges.clear();
                            ChangeDispatcher changer = new ChangeDispatcher(animator, copy, 0);
                            // Changes are delayed by removeDuration only when removals were
                            // pending in this same batch; otherwise they start right away.
                            int delay = removalsPending ? 1 : 0;
                            if (delay != 0) {
                                // The delayed runnable is posted on the first change's old view.
                                View ref = copy.get(0).oldHolder.view;
                                WeakHashMap tags = ViewTags.tagMap;
                                ViewPosting.postOnAnimationDelayed(ref, changer, removeDuration);
                            } else {
                                changer.run();
                            }
                        }

                        if (movesPending) {
                            // Moves follow the same copy, record, clear and delay steps as the
                            // changes, with ChangeDispatcher mode 1.
                            ArrayList<MoveHolder> copy = new ArrayList<MoveHolder>();
                            copy.addAll(pendingMoves);
                            animator.movesLists.add(copy);
                            pendingMoves.clear();
                            ChangeDispatcher mover = new ChangeDispatcher(animator, copy, 1);
                            int delay = removalsPending ? 1 : 0;
                            if (delay != 0) {
                                View ref = copy.get(0).holder.view;
                                WeakHashMap tags = ViewTags.tagMap;
                                ViewPosting.postOnAnimationDelayed(ref, mover, removeDuration);
                            } else {
                                mover.run();
                            }
                        }

                        if (additionsPending) {
                            ArrayList<AnimationHolder> copy = new ArrayList<AnimationHolder>();
                            copy.addAll(pendingAdditions);
                            animator.additionsLists.add(copy);
                            pendingAdditions.clear();
                            ChangeDispatcher adder = new ChangeDispatcher(animator, copy, 2);
                            // Additions run at once only when nothing else was pending in this
                            // batch.
                            boolean nothingElse = !removalsPending && !changesPending && !movesPending;
                            if (nothingElse) {
                                adder.run();
                            } else {
                                long removalDelay = removalsPending ? removeDuration : 0L;
                                long moveDelay = movesPending ? animator.moveDuration : 0L;
                                long changeDelay = changesPending ? animator.changeDuration : 0L;
                                // Additions wait for the removals plus the longer of the change
                                // and move durations. For example, removals 120 ms, moves 250 ms
                                // and changes 250 ms give 120 + 250 = 370 ms.
                                long totalDelay = removalDelay + Math.max(changeDelay, moveDelay);
                                View ref = copy.get(0).view;
                                WeakHashMap tags = ViewTags.tagMap;
                                ViewPosting.postOnAnimationDelayed(ref, adder, totalDelay);
                            }
                        }
                    }
                }

                view.i0 = false;
                return;
            }
            case 12: {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) target;
                manager.w0();
                return;
            }
            case 13: {
                BaseActivity activity = (BaseActivity) target;
                try {
                    androidx.activity.g_2.e(activity);
                } catch (IllegalStateException e) {
                    // Only the IllegalStateException with exactly this message is swallowed; any
                    // other IllegalStateException is rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                }
                return;
            }
            case 14: {
                androidx.fragment.app.d_2 cell = (androidx.fragment.app.d_2) target;
                cell.a.endViewTransition(cell.b);
                cell.c.d();
                return;
            }
            case 15: {
                androidx.fragment.app.j_2 cell = (androidx.fragment.app.j_2) target;
                cell.U.onDismiss(cell.c0);
                return;
            }
            case 16: {
                y_2 host = (y_2) target;
                host.x(true);
                return;
            }
            case 17: {
                androidx.lifecycle.y_2 cell = (androidx.lifecycle.y_2) target;
                int count = cell.b;
                LifecycleRegistry registry = cell.f;
                // ON_PAUSE is sent only when the first count is zero. ON_STOP also needs the flag
                // that is set together with that pause, so in this case a stop is never sent
                // before a pause.
                if (count == 0) {
                    cell.c = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }

                int outgoing = cell.a;
                if (outgoing == 0 && cell.c) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    cell.d = true;
                }

                return;
            }
            case 18: {
                ImageLoader cell = (ImageLoader) target;

                // Stays false unless the request completes with status 200 and the listener
                // accepts the response; any exception also leaves it false.
                boolean reachable = false;
                try {
                    URL requestUrl = new URL(cell.resultHolder.url);
                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                    connection.addRequestProperty("Cache-Control", "no-cache");
                    connection.setUseCaches(false);
                    // The same timeout value is used for both reading and connecting.
                    int timeout = cell.resultHolder.timeout;
                    connection.setReadTimeout(timeout);
                    int connectionTimeout = cell.resultHolder.timeout;
                    connection.setConnectTimeout(connectionTimeout);
                    connection.setRequestMethod("GET");

                    // Config 설정
                    ConnectionConfigurer configurer = cell.connectionConfigurer;
                    // The optional configurer gets the connection after the default settings, so
                    // it can override any of them before connect.
                    if (configurer != null) {
                        configurer.configure(connection);
                    }

                    // request
                    connection.connect();
                    int statusCode = connection.getResponseCode();
                    if (statusCode == 200) {
                        boolean isImage = cell.listener.onResponse(connection);
                        if (isImage) {
                            reachable = true;
                        }
                    }
                } catch (Exception e) {
                }

                // Exactly one result task is posted to the UI: mode 1 when the probe succeeded,
                // mode 0 otherwise.
                if (reachable) {
                    RetryTask okTask = new RetryTask(this, 1);
                    AppUtils.runOnUi(cell.activity, okTask);
                    return;
                }

                RetryTask errTask = new RetryTask(this, 0);
                AppUtils.runOnUi(cell.activity, errTask);
                return;
            }
            case 19: {
                fetchPage();
                return;
            }
            case 20: {
                Action cell = (Action) target;
                cell.execute();
                return;
            }
            case 25: {
                PopupListView drawable = (PopupListView) target;
                // Clearing the pending hover before refreshing the drawable state lets the refresh
                // work without it.
                drawable.pendingHover = null;
                drawable.drawableStateChanged();
                return;
            }
            case 26: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView menuView = toolbar.a;
                // The menu is shown only when both the menu view and its presenter exist;
                // otherwise nothing happens.
                if (menuView != null) {
                    MenuPresenter cell = menuView.t;
                    if (cell != null) {
                        cell.showMenu();
                    }
                }
                return;
            }
            case 27: {
                WakeLockHolder cell = (WakeLockHolder) target;
                Object lock = cell.lock;
                // The check, the release and the forced release all run under the holder's lock,
                // so no other locked code can change the lock in between.
                synchronized (lock) {
                    boolean held = cell.isHeld();
                    if (held) {
                        String tag = cell.tag;
                        Log.e("WakeLock", tag + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        cell.release();
                        boolean stillHeld = cell.isHeld();
                        // If a normal release still leaves the lock held, the state is set to 1
                        // before forceRelease.
                        if (stillHeld) {
                            cell.state = 1;
                            cell.forceRelease();
                        }
                    }
                }
                return;
            }
            case 28: {
                BottomSheetSettler cell = (BottomSheetSettler) target;
                // Clearing posted lets another settle task be posted while this one decides what
                // to do.
                cell.posted = false;
                BottomSheetBehavior behavior = cell.behavior;
                DragHelper dragHelper = behavior.K;
                // While the drag helper is still settling, settling continues towards the same
                // target state; otherwise only a behaviour state of 2 leads to the final call with
                // the target state.
                if (dragHelper != null && dragHelper.isSettling()) {
                    cell.continueSettling(cell.targetState);
                } else {
                    int state = behavior.J;
                    if (state == 2) {
                        behavior.A(cell.targetState);
                    }
                }
                return;
            }
            default: {
                // Every kind without its own case lands here, including negative values.
                // SHOW_IMPLICIT asks for the keyboard without forcing it open.
                View view = (View) target;
                Context context = view.getContext();
                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
            return;
        }
    }

    // Loads the page at the task's URL and hands the result to the scheduler.
    private void fetchPage() {
        BinaryBitmapWrapper task = (BinaryBitmapWrapper) this.target;
        // The preferences supply the User-Agent, the name of one extra header and that header's
        // value.
        SharedPreferences spref = (((LoadScheduler) task.task).hostActivity.getApplicationContext()).getSharedPreferences("raupoke", Context.MODE_PRIVATE);
        String htmlContent;

        // Starts as the requested address. It is replaced by each redirect target and finally
        // stored as the scheduler's title.
        String targetUrl = ((String) task.current);

        HashMap<String, String> httpheaders = new HashMap<String, String>();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileInputStream fileInput = null;
        LoadScheduler self = (LoadScheduler) task.task;
        // Holds the status of the last response in the redirect chain; the branch after the loop
        // depends on it.
        int statuscode;

        try {
            URL url = new URL(targetUrl);
            String contentType;
            // Redirects are followed by hand until another response arrives.
            while (true) {
                URLConnection c = url.openConnection();
                connection = (HttpURLConnection) c;

                // A fresh connection is made for every hop, so all headers below are set again on
                // each redirect.
                connection.setRequestProperty("x-version", "2.0.46");
                if (self.app.flagR) {
                    connection.setRequestProperty("x-lang", "jp");
                } else {
                    connection.setRequestProperty("x-lang", "en");
                }
                // A missing UA preference passes null as the User-Agent value.
                connection.setRequestProperty("User-Agent", spref.getString("UA", null));
                connection.addRequestProperty("smahoflg", "1");
                // The header named by the EH preference gets the UID value twice: once added here
                // and once set again below.
                connection.addRequestProperty(spref.getString("EH", null), spref.getString("UID", null));
                connection.addRequestProperty("Referer", "");
                connection.setRequestProperty(spref.getString("EH", null), spref.getString("UID", null));

                // Each host contained in the current URL overwrites the Cookie header, so when
                // several hosts match, the last one in Domains.hosts wins. The loop expects at
                // least six hosts.
                for (int i = 0; i < 6; i++) {
                    String cookieHost = Domains.hosts[i];
                    if (targetUrl.indexOf(cookieHost) != -1) {
                        String cookies = CookieManager.getInstance().getCookie(cookieHost);
                        connection.setRequestProperty("Cookie", cookies);
                    }
                }

                // Automatic redirects are off, so each hop's Set-Cookie headers reach the cookie
                // store below.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("GET");
                connection.connect();
                statuscode = connection.getResponseCode();
                // Without a Content-Type header the charset is looked for in the page.
                contentType = Objects.toString(connection.getContentType(), "");

                Map<String, List<String>> headerFields = connection.getHeaderFields();
                if (headerFields.containsKey("set-cookie")) {
                    List<String> cookieList = headerFields.get("set-cookie");
                    Iterator<String> iter = cookieList.iterator();
                    // Every received cookie is stored under each matching host and flushed to
                    // storage right away.
                    while (iter.hasNext()) {
                        String cookie = iter.next();
                        int i = 0;
                        while (i < 6) {
                            String d = Domains.hosts[i];
                            if (targetUrl.indexOf(d) != -1) {
                                CookieManager.getInstance().setCookie(d, cookie);
                                CookieManager.getInstance().flush();
                            }
                            i++;
                        }
                    }
                    int j = 0;
                    while (j < cookieList.size()) {
                        // Keeps the text from "sesid" up to the first ";" of the cookie. For
                        // example, "sesid=abc; path=/" gives "sesid=abc". When several cookies
                        // contain sesid, the last one wins.
                        if (cookieList.get(j).indexOf("sesid") != -1) {
                            MainApplication.sessionId = cookieList.get(j).substring(
                                    cookieList.get(j).indexOf("sesid"),
                                    cookieList.get(j).indexOf(";"));
                        }
                        j++;
                    }
                }
                // Every 3xx status up to 307 except 304 and 306 is a redirect.
                if (statuscode >= 300 && statuscode <= 307
                        && statuscode != 306 && statuscode != 304) {
                    URL base = connection.getURL();
                    String location = connection.getHeaderField(
                            "Location");
                    if (location != null) {
                        URL target = new URL(base, location);
                        targetUrl = target.toString();
                        url = target;
                    } else {
                        // Without a Location header the next request fails and is reported as an error.
                        url = null;
                    }
                    connection.disconnect();
                    continue;
                }
                break;
            }
            // Only the final, non-redirect response is read.
            inputStream = connection.getInputStream();

            StringBuffer response = new StringBuffer();
            // The charset is everything after the first "=". For example, "text/html;
            // charset=UTF-8" gives "UTF-8". No "=" gives position 0, and a trailing "=" gives the
            // string's length; both leave the charset null.
            int charsetPos =
                    contentType.indexOf("=") + 1;
            int charsetPosEnd = contentType.length();
            String charset;
            if (charsetPos > 0 && charsetPos < charsetPosEnd) {
                charset = contentType.substring(
                        charsetPos, charsetPosEnd);
            } else {
                charset = null;
            }
            // The charset is kept in a static field shared across the application, and the
            // fallback branch below reads and overwrites it.
            MainApplication.pageCharset = charset;
            if (MainApplication.pageCharset != null) {
                InputStreamReader isr = new InputStreamReader(
                        inputStream, MainApplication.pageCharset);
                BufferedReader br = new BufferedReader(isr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    response.append(line + "\n");
                }
                String resStr = response.toString();
                // processHtml receives the decoded page together with the charset and the last
                // seen session id.
                htmlContent = AppUtils.processHtml(resStr,
                        MainApplication.pageCharset, MainApplication.sessionId).toString();
            } else {
                // No charset in the header: save the body and look for one in the page.
                BufferedInputStream df = new BufferedInputStream(
                        inputStream, 1024);
                boolean result = false;
                int size = 1024;
                byte[] temp = new byte[size];
                // Passing false overwrites the file, so each load starts with only this response's
                // bytes.
                FileOutputStream df2 = new FileOutputStream("/data/data/com.Jalletia/response.dat", result);
                BufferedOutputStream bo = new BufferedOutputStream(
                        df2, 1024);
                while (true) {
                    int len = df.read(temp);
                    if (len == -1) {
                        break;
                    }
                    bo.write(temp, 0, len);
                }
                bo.flush();
                bo.close();
                df2.flush();
                df2.close();
                df.close();
                fileInput = new FileInputStream("/data/data/com.Jalletia/response.dat");
                // This first pass uses the platform default charset, since it only needs to find
                // the ASCII text "charset=".
                InputStreamReader isr = new InputStreamReader(
                        fileInput);
                BufferedReader br = new BufferedReader(isr);
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.indexOf("charset=") == -1) {
                        continue;
                    }
                    // e0 is the first character after "charset=", and q is one character further,
                    // past a possible opening quote.
                    int s = line.indexOf("charset=");
                    int e0 = s + 8;
                    int q = s + 9;
                    int qe1 = line.indexOf("\"", q);
                    int qe2 = line.indexOf("'", q);
                    // The value ends at whichever quote comes first and is not -1. For example, in
                    // <meta content="text/html; charset=EUC-JP">, only the closing double quote is
                    // found, so the value ends there.
                    int e = qe1 < qe2 ? (qe1 > 0 ? qe1
                            : qe2)
                            : (qe2 > 0 ? qe2
                            : qe1);
                    boolean cnt1 = line.substring(e0, e)
                            .indexOf("\"") >= 0
                            && line.substring(e0, e)
                            .indexOf("\"") == 0;
                    boolean cnt = line.substring(e0, e)
                            .indexOf("'") >= 0
                            && line.substring(e0, e)
                            .indexOf("'") == 0;

                    // When the value begins with a quote, as in <meta charset="UTF-8">, it starts
                    // after the quote, at q, giving UTF-8; otherwise it starts at e0. Only the
                    // first line containing "charset=" is used.
                    MainApplication.pageCharset = line.substring(
                            (cnt || cnt1) ? q : e0, e);
                    break;
                }

                fileInput.close();
                // Shift-JIS is used when the page names no charset.
                if (MainApplication.pageCharset == null) {
                    MainApplication.pageCharset = "Shift-JIS";
                }
                // The saved body is read a second time, now decoded with the chosen charset.
                fileInput = new FileInputStream("/data/data/com.Jalletia/response.dat");
                InputStreamReader isr2 = new InputStreamReader(
                        fileInput, MainApplication.pageCharset);
                BufferedReader br2 = new BufferedReader(isr2);
                while (true) {
                    String line = br2.readLine();
                    if (line == null) {
                        break;
                    }
                    response.append(line + "\n");
                }
                String resStr = response.toString();
                htmlContent = AppUtils.processHtml(resStr,
                        MainApplication.pageCharset, MainApplication.sessionId).toString();
            }
        } catch (Exception e2) {
            // Any failure, including a null redirect URL, is printed and reported through
            // scheduleLoad(self, true). Open resources are then closed and the method returns.
            try {
                e2.printStackTrace();
                LoadScheduler.scheduleLoad(self, true);
            } finally {
                try {
                    if (fileInput != null) {
                        fileInput.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            return;
        } catch (Throwable th3) {
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            throw th3;
        }
        // On the normal path, connection is never null here, since the loop assigned it before
        // connecting.
        try {
            if (fileInput != null) {
                fileInput.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            connection.disconnect();
        } catch (Exception e9) {
            e9.printStackTrace();
        }
        // A final status other than 200 goes to the same scheduleLoad(self, true) call as a failed
        // request.
        if (statuscode == 200) {
            // Point "#id" links of declared objects at the object's data.
            int px = 0;
            // Each <object declare> element's id and data attributes are read after its start.
            // Every link of the form <a href="#id"> is then pointed at the data path. For example,
            // id="m1" and data="/v.3gp" turn <a href="#m1"> into <a href="/v.3gp">.
            while (true) {
                int re = htmlContent.indexOf(
                        "<object declare", px);
                if (re != -1) {
                    px = re;
                    String key = htmlContent
                            .substring(
                                    htmlContent.indexOf(
                                            "id=\"",
                                            re) + 4,
                                    htmlContent
                                            .indexOf(
                                                    "\"",
                                                    htmlContent.indexOf(
                                                            "id=\"",
                                                            re) + 4));
                    String path = htmlContent
                            .substring(
                                    htmlContent.indexOf(
                                            "data=\"",
                                            re) + 6,
                                    htmlContent
                                            .indexOf(
                                                    "\"",
                                                    htmlContent.indexOf(
                                                            "data=\"",
                                                            re) + 6));
                    String pattern = "<a href=\"#" + key + "\">";
                    htmlContent = htmlContent
                            .replace(pattern,
                                    "<a href=\""
                                            + path + "\">");
                    // Moving one past the match makes the next search find the following object
                    // element.
                    px++;
                } else {
                    break;
                }
            }

            // Appends &METHOD=GET inside the quotes of every root-relative link. For example, <a
            // href="/list?p=2"> becomes <a href="/list?p=2&METHOD=GET">. The rewritten page text
            // is stored in the scheduler's url field.
            String html2 = htmlContent
                    .replaceAll(
                            "<([aA][ ][hH][rR][eE][fF])=\"/(.*?)\"(.*?)>",
                            "<$1=\"/$2&METHOD=GET\"$3>");
            LoadScheduler loadThis = self;
            loadThis.url = html2;
            // The next two passes apply the same rewrite with the patterns written for "./" and
            // "../" links.
            self.url = self.url
                    .replaceAll("<([aA][ ][hH][rR][eE][fF])=\"./(.*?)\"(.*?)>",
                            "<$1=\"./$2&METHOD=GET\"$3>");
            self.url = self.url
                    .replaceAll("<([aA][ ][hH][rR][eE][fF])=\"../(.*?)\"(.*?)>",
                            "<$1=\"../$2&METHOD=GET\"$3>");
            LoadScheduler loadThis2 = self;
            String original = loadThis2.url;
            // Add a time stamp to php links so they are not served from a cache.
            String ph1 = "\\.(php|PHP)\\?";
            // Every ".php?" or ".PHP?" in the page is replaced with ".php?dummy=" plus the time as
            // yyyyMMddHHmmssSSS and "&", so all such links in one load share the same stamp.
            Pattern p = Pattern.compile(ph1);
            Matcher m = p.matcher(original);
            if (m.find()) {
                String phpdummy = ".php?dummy=";
                DateFormat dff = new SimpleDateFormat(
                        "yyyyMMddHHmmssSSS",
                        Locale.JAPAN);
                Calendar calendar = Calendar
                        .getInstance(Locale.JAPAN);
                phpdummy += dff.format(calendar
                        .getTime());
                phpdummy += "&";
                // The matcher is rebuilt because find() above moved the first one's position.
                m = p.matcher(original);
                original = m.replaceAll(phpdummy);
            }
            loadThis2.url = original;
            // The title is the final URL after redirects. scheduleLoad(self, false) runs only on
            // this successful path.
            self.title = targetUrl;
            LoadScheduler.scheduleLoad(self, false);
            return;
        }
        LoadScheduler.scheduleLoad(self, true);
    }
}
