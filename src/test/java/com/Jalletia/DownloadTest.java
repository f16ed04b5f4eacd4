/*
 * Runs the home page's download flows end to end against served files, with an in-memory
 * MediaStore registered under the media authority. Each test opens a URL through the home client,
 * which marks the page busy, then answers the confirm and result dialogs by their message text and
 * checks the saved rows and bytes. The tests cover the busy flag after every ending: a save, a
 * missing file, a failed write, a declined confirm, and endings that come while the activity is
 * paused. A last test lowers the reported SDK level to cover the older storage-permission path and
 * its check on file names.
 */
package com.Jalletia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.dialog.ConfirmDialogFragment;
import app.loader.AppUtils;
import com.Jalletia.application.MainApplication;
import com.Jalletia.view.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The downloads the home page starts: a single image, AllPhotoDl and a photo_service video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class DownloadTest {
    /**
     * Rows in this MediaStore URI go to the Media provider below, because start registers it under
     * the media authority.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    private static final String VIDEO = "https://photo.service.example/photo_service/movie_1.mp4";
    /**
     * The values are string resource ids; click(int, int) turns them into message text with
     * getString.
     */
    private static final int CONFIRM = R.string.permission_camera_confirmation, VIDEO_CONFIRM = 2131820624;
    private static final int DONE = 2131820620, FAILED = 2131820618, FAILED_LATER = 2131820622;

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private MainApplication app;

    /** MediaStore for the tests: Robolectric 4.18.1 has no media provider (inserts get made-up ids, nothing is kept). */
    public static final class Media extends ContentProvider {
        /**
         * A row's id is its index in this list; the methods are synchronized so that calls from
         * different threads share one consistent list.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public synchronized int delete(Uri uri, String where, String[] args) {
            // The row is set to null rather than removed, so later rows keep their ids.
            rows.set((int) ContentUris.parseId(uri), null);
            return 1;
        }

        @Override public synchronized Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // Ids count from 0; for example, the second insert returns id 1.
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        }

        @Override public synchronized int update(Uri uri, ContentValues values, String where, String[] args) {
            rows.get((int) ContentUris.parseId(uri)).putAll(values);
            return 1;
        }

        @Override public synchronized Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                // Deleted rows are skipped, where and order are ignored, and a column missing from
                // a row yields null.
                if (row != null) cursor.addRow(Arrays.stream(columns).map(row::get).toArray());
            }
            return cursor;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each id maps to a file named media plus the id in the cache dir, so row 0 reads and
            // writes media0; deleting the row leaves this file in place.
            File file = new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    private void start() throws Exception {
        // Registered before Home starts, so the app's first insert already reaches this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        controller = StandIn.home();
        home = controller.get();
        app = home.mainApplication;
    }

    private static String image(String name) {
        return "https://photo.service.example/photo/" + name;
    }

    private static String allPhotoDl(String names) {
        // For example, the names photo_1.jpg,photo_2.jpg give top?AllPhotoDl, followed by
        // https%3A%2F%2Fphoto.service.example%2Fphoto%2Cphoto_1.jpg%2Cphoto_2.jpg.
        return "https://www.service.example/page/top?AllPhotoDl," + URLEncoder.encode("https://photo.service.example/photo," + names, UTF_8);
    }

    /** The page navigates to url; the client takes it and marks the page busy. */
    private void open(String url) {
        assertTrue(home.webAppClient.shouldOverrideUrlLoading(home.webView, StandIn.request(url, true)));
        // pageLoaded is the busy flag here: taking the link sets it, and every test checks that
        // each ending clears it.
        assertTrue(app.pageLoaded);
    }

    private ConfirmDialogFragment dialog(String message) throws InterruptedException {
        return StandIn.await(() -> home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogFragment d && d.getDialog() != null && d.getDialog().isShowing() && message.equals(d.message))
                .map(f -> (ConfirmDialogFragment) f).findFirst().orElse(null));
    }

    private void press(ConfirmDialogFragment dialog, int button) {
        dialog.getDialog().findViewById(button).performClick();
        // Idling the main looper runs the work the click posted before the test looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String message, int button) throws InterruptedException {
        press(dialog(message), button);
    }

    private void click(int message, int button) throws InterruptedException {
        click(home.getString(message), button);
    }

    /** The saved MediaStore rows, read through the ContentResolver, each as its values joined by spaces. */
    private List<String> rows(String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = home.getContentResolver().query(IMAGES, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    row.append(i == 0 ? "" : " ").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private byte[] bytes(int row) throws Exception {
        try (InputStream in = home.getContentResolver().openInputStream(ContentUris.withAppendedId(IMAGES, row))) {
            return in.readAllBytes();
        }
    }

    private static byte[] served(String name) throws Exception {
        // The served files are read from the photos folder under the directory named by the
        // standin.data property.
        return Files.readAllBytes(Path.of(System.getProperty("standin.data"), "photos", name));
    }

    @Test
    public void imageLinkIsSavedToMediaStore() throws Exception {
        start();
        open(image("photo_1.jpg"));
        click(CONFIRM, R.id.ok);
        click(DONE, R.id.one_button);

        assertFalse(app.pageLoaded);
        // The first insert is pending and the row now reads 0, so the file was written while
        // pending and only then released.
        assertEquals(1, (int) shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsInteger("is_pending"));
        assertEquals(List.of("photo_1.jpg image/jpeg 0"), rows("title", "mime_type", "is_pending"));
        // The saved bytes must match the served file byte for byte.
        assertArrayEquals(served("photo_1.jpg"), bytes(0));
    }

    @Test
    public void allPhotoDlSavesEachFileInTurn() throws Exception {
        start();
        open(allPhotoDl("photo_1.jpg,photo_2.jpg"));
        click(CONFIRM, R.id.ok);
        click(DONE, R.id.one_button);

        assertFalse(app.pageLoaded);
        // The files are saved in URL order, so photo_1 gets id 0 and photo_2 gets id 1.
        assertEquals(List.of("photo_1.jpg 0", "photo_2.jpg 0"), rows("title", "is_pending"));
        assertArrayEquals(served("photo_1.jpg"), bytes(0));
        assertArrayEquals(served("photo_2.jpg"), bytes(1));
    }

    @Test
    public void photoServiceVideoIsSavedFromItsUrlWithoutTheMethodMarker() throws Exception {
        start();
        open(VIDEO + "?sid=1&METHOD=GET");
        click(VIDEO_CONFIRM, R.id.ok);
        click(DONE, R.id.one_button);

        assertFalse(app.pageLoaded);
        // The METHOD=GET marker is removed before the fetch, while sid is kept.
        assertEquals(VIDEO + "?sid=1", home.webAppClient.httpClient.url);
        assertEquals(List.of("movie_1.mp4 0"), rows("title", "is_pending"));
        assertArrayEquals(served("movie_1.mp4"), bytes(0));
    }

    @Test
    public void failuresShowTheirDialogsAndEveryEndingReleasesTheBusyFlag() throws Exception {
        start();
        // photo_9.jpg is not served, so a single-image fetch fails.
        open(image("photo_9.jpg"));
        click(CONFIRM, R.id.ok);
        click(FAILED, R.id.one_button);
        assertFalse(app.pageLoaded);
        // AllPhotoDl: the first file missing, or a later one.
        open(allPhotoDl("photo_9.jpg,photo_1.jpg"));
        click(CONFIRM, R.id.ok);
        click(FAILED, R.id.one_button);
        assertFalse(app.pageLoaded);
        open(allPhotoDl("photo_1.jpg,photo_9.jpg"));
        click(CONFIRM, R.id.ok);
        click(FAILED_LATER, R.id.one_button);
        assertFalse(app.pageLoaded);
        // The saved file can't be written after its row was added: no row is left.
        List<String> saved = rows("title", "is_pending");
        // A directory at the path openFile gives the next id makes the write fail. The test counts
        // on the next id matching the number of rows now listed.
        assertTrue(new File(home.getCacheDir(), "media" + saved.size()).mkdirs());
        open(image("photo_2.jpg"));
        click(CONFIRM, R.id.ok);
        click(FAILED, R.id.one_button);
        // The row added before the failed write is gone again, so the listed rows are unchanged.
        assertEquals(saved, rows("title", "is_pending"));
        // Each confirm declined.
        for (Object[] declined : new Object[][] {{image("photo_1.jpg"), CONFIRM},
                {allPhotoDl("photo_1.jpg"), CONFIRM}, {VIDEO, VIDEO_CONFIRM}}) {
            // Cancel on each kind of confirm must also clear the busy flag.
            open((String) declined[0]);
            click((int) declined[1], R.id.cancel);
            assertFalse(app.pageLoaded);
        }
        // While paused, each ending is kept for onResume: before the confirm, then after a save or failure.
        controller.pause();
        for (String url : new String[] {image("photo_1.jpg"), allPhotoDl("photo_1.jpg"), VIDEO}) {
            open(url);
            // Taking the link while paused keeps the confirm step as pendingTask, and resuming
            // runs it to an ending that clears the flag.
            assertNotNull(url, home.pendingTask);
            controller.resume();
            assertFalse(url, app.pageLoaded);
            controller.pause();
        }
        controller.resume();
        // The confirm is shown first, then the activity pauses before OK, so the ending of the
        // save or failure is what gets deferred; it is awaited because the download does not
        // finish on the click.
        for (String url : new String[] {image("photo_2.jpg"), image("photo_9.jpg"), allPhotoDl("photo_2.jpg"), allPhotoDl("photo_9.jpg")}) {
            open(url);
            ConfirmDialogFragment confirm = dialog(home.getString(CONFIRM));
            controller.pause();
            press(confirm, R.id.ok);
            StandIn.await(() -> home.pendingTask != null);
            controller.resume();
            assertFalse(url, app.pageLoaded);
        }
    }

    @Test
    public void beforeAndroid10StorageIsAskedForAndNamesMustStayInTheDownloadDir() throws Exception {
        start();
        int sdk = Build.VERSION.SDK_INT;
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // The pre-29 paths are not reachable at API 35: only the level the code reads is lowered here.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            open(image("photo_1.jpg"));
            assertArrayEquals(storage, shadowOf(home).getLastRequestedPermission().requestedPermissions);
            // The storage request is answered as denied by hand, and the permission-error dialog
            // has to follow.
            home.onRequestPermissionsResult(16, storage, new int[] {PackageManager.PERMISSION_DENIED});
            click("<font color=\"Red\">エラーが発生しました</font><br><br>アプリの権限設定をご確認下さい", R.id.one_button);
            assertFalse(app.pageLoaded);

            open(image("photo_1.jpg"));
            home.onRequestPermissionsResult(16, storage, new int[] {PackageManager.PERMISSION_GRANTED});
            click(CONFIRM, R.id.ok);
            click(DONE, R.id.one_button);
            // On this path the file is written straight into the download dir rather than through
            // MediaStore.
            assertArrayEquals(served("photo_1.jpg"), Files.readAllBytes(Path.of(AppUtils.getDownloadDir() + "photo_1.jpg")));
            // The row records the full file path in _data.
            assertEquals(List.of("photo_1.jpg " + AppUtils.getDownloadDir() + "photo_1.jpg"), rows("title", "_data"));

            // The name is the URL's decoded last segment: "../Pictures2/photo_1.jpg" would leave the dir.
            File sibling = new File(AppUtils.getDownloadDir() + "../Pictures2");
            assertTrue(sibling.mkdirs());
            // The name decodes to ../Pictures2/photo_1.jpg; the download must fail and write
            // nothing into the sibling dir.
            open(image("..%2FPictures2%2Fphoto_1.jpg"));
            home.onRequestPermissionsResult(16, storage, new int[] {PackageManager.PERMISSION_GRANTED});
            click(CONFIRM, R.id.ok);
            click(FAILED, R.id.one_button);
            assertFalse(app.pageLoaded);
            assertEquals(0, sibling.list().length);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
