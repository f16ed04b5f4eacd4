/*
 * Keeps one target object and implements several unrelated callback interfaces on it. Each
 * callback casts target, unchecked, to the type it needs, so an instance can serve only the
 * callbacks that match the object it was built with. Path trimming, event logging, menu selection,
 * the download dialog's cancel and confirm, the upload response, window insets and the client-side
 * error report each work only through that cast target. The upload handler does the most: it
 * deletes acknowledged queue rows or hands them back, and its finally block clears service.t and
 * calls B().
 */
package app.actions;

import G.L_2;
import G.c0_2;
import G.e0_2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Path;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.dialog.ConfirmDialogFragment;
import app.dialog.DialogCallback;
import app.loader.ActionCallback;

import i1.E0_2;
import i1.J_2;
import i1.N_2;
import i1.P_2;
import i1.T_2;
import i1.d0_2;
import i1.h1;
import i1.i0_2;
import i1.k1;
import i1.n0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ClientDelegate implements DialogCallback, k1, N_2, MenuBuilder.Callback, G.l_2 {
    /**
     * Shared by every callback. A target of the wrong runtime type makes the callback throw
     * ClassCastException.
     */
    public Object target;

    /**
     * The string is not stored; only the upload handler c casts target to this type.
     */
    public ClientDelegate(h1 t, String s) {
        this.target = t;
    }

    public ClientDelegate(Object t) {
        this.target = t;
    }

    public ClientDelegate() {
        this.target = new ArrayList<>();
    }

    /**
     * The int is ignored and target stays null.
     */
    public ClientDelegate(int t) {
    }

    /**
     * Applies each entry of the target list to the same path, from the highest index down to 0.
     * Percent values become fractions and the offset becomes a fraction of a full turn: start 25,
     * end 75 and offset 90 give 0.25, 0.75 and 0.25.
     */
    public void drawPaths(Path path) {
        ArrayList<l0.t_2> arrayList = (ArrayList) target;

        for (int index = arrayList.size() - 1; index >= 0; --index) {
            l0.t_2 trimPath = (l0.t_2) arrayList.get(index);
            Z0.i_2 appPaint = v0.f.a;
            // Null entries and entries whose field a is true are skipped.
            if (trimPath != null && !trimPath.a) {
                float start = trimPath.d.l() / 100.0F;
                float end = trimPath.e.l() / 100.0F;
                float offset = trimPath.f.l() / 360.0F;
                v0.f.a(path, start, end, offset);
            }
        }

    }

    /**
     * Picks a log channel from the 1-based eventType and the two flags, then picks the logger call
     * by the number of params. For example, eventType 2 with isClick false and isDwc true uses
     * logs.g; eventType 3, 0 or anything above 5 falls to logs.m.
     */
    public void logEvent(int eventType, String eventName, List params, boolean isClick, boolean isDwc) {
        n0_2 delegate = (d0_2) this.target;
        i1.L_2 logs = ((i0_2) delegate.b_2).i;
        i0_2.k(logs);

        J_2 logger = switch (eventType - 1) {
            case 0 -> logs.n;
            case 1 -> isClick ? logs.h : (!isDwc ? logs.i : logs.g);
            case 3 -> logs.o;
            case 4 -> isClick ? logs.k : (!isDwc ? logs.l : logs.j);
            default -> logs.m;
        };
        // One to three params map to b, c and d. An empty list, or more than three params, logs
        // only the name and drops the params; b takes the param before the name.
        int size = params.size();

        switch(size) {
            case 1:
                logger.b(params.get(0), eventName);
                return;
            case 2:
                logger.c(eventName, params.get(0), params.get(1));
                return;
            case 3:
                logger.d(eventName, params.get(0), params.get(1), params.get(2));
                return;
            default:
                logger.a(eventName);
        }

    }

    /**
     * With no item-click listener on the menu view, the selection is reported as unhandled by
     * returning false.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        ActionMenuView actionMenuView = (ActionMenuView) target;
        ActionMenuView.OnMenuItemClickListener listener = actionMenuView.y;
        if (listener != null) {
            Iterator iterator = ((CopyOnWriteArrayList) ((Toolbar) ((i0.q_2) listener).a).G_3.b_2).iterator();
            if (iterator.hasNext()) {
                A0.a_2.o(iterator.next());
                throw null;
            }
        }
        return false;
    }

    /**
     * While activity.paused is set, no dialog is shown; a FlagResetHolderTask in mode 1 is parked
     * in pendingTask instead. Otherwise a type-4 confirmation dialog with string-resource title
     * and buttons is shown, and its callback gets the download URL without the GET marker.
     */
    @Override
    public void onCancel() {
        DownloadTask downloadTask = (DownloadTask) target;

        if (downloadTask.owner.activity.paused) {
            downloadTask.owner.activity.pendingTask = new FlagResetHolderTask(this, 1);
        } else {
            // Removes every occurrence of the literal text, so "a?id=1&METHOD=GET" becomes
            // "a?id=1".
            String temp = downloadTask.url.replace("&METHOD=GET", "");
            WebAppClient owner = downloadTask.owner;
            String title = owner.activity.getString(2131820624);
            ChoiceCallback callback = new ChoiceCallback(this, temp, 1);
            owner.dialog = new ConfirmDialogFragment(4, title, callback);
            owner.dialog.cancelButtonText = owner.activity.getString(2131820621);
            owner.dialog.okButtonText = owner.activity.getString(2131820626);
            owner.dialog.show(owner.activity.getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Follows the same deferral rule as onCancel but uses mode 0. When not paused, it shows a
     * type-1 dialog with an HTML error notice whose first line is red and which asks the user to
     * check the app's permission settings.
     */
    @Override
    public void onConfirm() {
        DownloadTask downloadTask = (DownloadTask) target;

        if (downloadTask.owner.activity.paused) {
            downloadTask.owner.activity.pendingTask = new FlagResetHolderTask(this, 0);
        } else {
            String title = "<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい";

            downloadTask.owner.dialog = new ConfirmDialogFragment(1, title, new ActionCallback(16, this));
            downloadTask.owner.dialog.show(downloadTask.owner.activity.getSupportFragmentManager(), "dialog");
        }

    }

    /**
     * Handles the network result of an upload of queued rows. Success needs status 200 or 204 and
     * no IOException. On success the upload time is recorded, each row id taken from service.x is
     * deleted from the queue table, and the next upload is started or D() is called. On any other
     * result the failure times are recorded and the rows are handed to store.R.
     */
    @Override
    public void c(String url, int statusCode, IOException ex, byte[] body, Map headers) {
        h1 service = (h1) target;
        service.c().l();
        service.e();

        try {
            // Replaced so that body.length in the success log cannot throw.
            if (body == null) {
                body = new byte[0];
            }

            ArrayList uploadedRowIds = service.x;
            R0.u_2.g(uploadedRowIds);
            // Cleared up front, so the ids belong to this response alone.
            service.x = null;
            // A 200 that comes with an IOException still takes the failure branch.
            if ((statusCode == 200 || statusCode == 204) && ex == null) {
                try {
                    T_2 lastUploadTime = service.i.h;
                    service.a().getClass();
                    lastUploadTime.b(System.currentTimeMillis());
                    service.i.i.b(0L);
                    service.D();
                    service.h().o.c("Successful upload. Got network response. code, size", statusCode, body.length);
                    i1.l_2 store = service.c;
                    h1.I(store);
                    // P() here and Q() in the finally bracket the deletions. q() runs only when
                    // the loop completes, while Q() runs even when a delete throws.
                    store.P();

                    try {
                        for (Long rowId : (ArrayList<Long>) uploadedRowIds) {
                            try {
                                i1.l_2 queueStore = service.c;
                                h1.I(queueStore);
                                long id = rowId;
                                queueStore.l();
                                queueStore.m();
                                SQLiteDatabase database = queueStore.D();
                                String[] args = {String.valueOf(id)};
                                try {
                                    // Each id must remove exactly one row. Zero or several deleted
                                    // rows become an exception, which is logged and rethrown.
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException deleteError) {
                                    i1.L_2 logs = ((i0_2) queueStore.b_2).i;
                                    i0_2.k(logs);
                                    logs.g.b(deleteError, "Failed to delete a bundle in a queue table");
                                    throw deleteError;
                                }
                            } catch (SQLiteException rowError) {
                                // A failed row is tolerated only when its id is in service.y.
                                // Otherwise the exception leaves the loop, skips q(), and reaches
                                // the catch below.
                                ArrayList retried = service.y;
                                if (retried == null || !retried.contains(rowId)) {
                                    throw rowError;
                                }
                            }
                        }
                        i1.l_2 queueStore = service.c;
                        h1.I(queueStore);
                        queueStore.q();
                    } finally {
                        i1.l_2 queueStore = service.c;
                        h1.I(queueStore);
                        queueStore.Q();
                    }
                    service.y = null;
                    P_2 network = service.b_2;
                    h1.I(network);
                    // Uploads again at once when network.z() and service.F() both hold. Otherwise
                    // z is set to -1 and D() is called.
                    if (network.z() && service.F()) {
                        service.u();
                    } else {
                        service.z = -1L;
                        service.D();
                    }

                    service.o = 0L;
                    return;
                } catch (SQLiteException databaseError) {
                    service.h().g.b(databaseError, "Database error while trying to delete uploaded bundles");
                    service.a().getClass();
                    service.o = SystemClock.elapsedRealtime();
                    service.h().o.b(service.o, "Disable upload, time");
                    return;
                }
            } else {
                service.h().o.c("Network upload failed. Will retry later. code, error", statusCode, ex);
                T_2 lastFailureTime = service.i.i;
                service.a().getClass();
                lastFailureTime.b(System.currentTimeMillis());
                // Status 503 and 429 mean the server asked the client to slow down, so they also
                // record lastBackoffTime besides lastFailureTime.
                if (statusCode == 503 || statusCode == 429) {
                    T_2 lastBackoffTime = service.i.g;
                    service.a().getClass();
                    lastBackoffTime.b(System.currentTimeMillis());
                }

                i1.l_2 store = service.c;
                h1.I(store);
                // The rows stay queued: they are passed to R, not deleted.
                store.R(uploadedRowIds);
                service.D();
            }
        } finally {
            // Runs on every exit from the try, including both returns above.
            service.t = false;
            service.B();
        }

    }

    /**
     * Equal insets return at once without a relayout. Otherwise the insets are stored. The view
     * draws only when insets.d() is positive or a background is set; if neither holds,
     * setWillNotDraw(true) lets it skip drawing. Every change ends with requestLayout.
     */
    @Override
    public e0_2 b(View view, e0_2 insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
        if (Objects.equals(coordinatorLayout.n, insets)) {
            return insets;
        }
        coordinatorLayout.n = insets;
        coordinatorLayout.o = insets.d() > 0;
        coordinatorLayout.setWillNotDraw(!coordinatorLayout.o && coordinatorLayout.getBackground() == null);
        c0_2 windowInsets = insets.a;
        if (!windowInsets.m()) {
            int childCount = coordinatorLayout.getChildCount();

            for(int index = 0; index < childCount; ++index) {
                View childAt = coordinatorLayout.getChildAt(index);
                WeakHashMap viewProperties = L_2.a;
                if (G.u_2.b(childAt) &&
                        ((u.d_2)childAt.getLayoutParams()).a != null &&
                        windowInsets.m()) {
                    break;
                }
            }
        }

        coordinatorLayout.requestLayout();

        return insets;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        ActionMenuView actionMenuView = (ActionMenuView) target;
        actionMenuView.getClass();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so only an unnamed call is accepted; any named
     * call throws. The payload is then passed to r with "auto", "_err" and the current wall-clock
     * time.
     */
    @Override
    public void d(String scriptInterface, Bundle payload) {
        boolean empty = TextUtils.isEmpty(scriptInterface);
        E0_2 delegate = (E0_2) target;
        if (!empty) {
            delegate.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((i0_2) delegate.b_2).n.getClass();
        delegate.r("auto", "_err", payload, true, true, System.currentTimeMillis());
    }
}
