/*
 * Robolectric tests that drive the gallery screen the way the home screen opens it. Each test
 * follows a page link through HomeActivity's WebView client to get the GalleryActivity intent and
 * builds the activity. It then answers the document picker or camera request the screen started,
 * and checks the dialogs shown and what reaches StandInServer's upload list. gallery builds the
 * screen from a link, image writes a small PNG at a chosen size into the app's cache directory,
 * and click finds the dialog tagged "dialog", checks its message and presses a button. Uploads are
 * read from the end of the list, so earlier entries never matter.
 */
package com.Jalletia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.dialog.ConfirmDialogFragment;

import com.Jalletia.view.GalleryActivity;
import com.Jalletia.view.HomeActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/**
 * The ja-rJP qualifier selects Japanese resources, which is why click matches dialog messages by
 * Japanese substrings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class GalleryActivityTest {
    /**
     * Base of every link given to gallery: PhotoGStart opens the picker and PhotoCStart the
     * camera, and the token in the query is the one the upload must carry.
     */
    private static final String PAGE = "https://www.service.example/page/top";

    @Test
    public void pickedImageIsUploadedWithThePageToken() throws Exception {
        HomeActivity home = StandIn.home().get();
        GalleryActivity gallery = gallery(home, PAGE + "?PhotoGStart&token=T000000001");
        // A PhotoGStart screen starts the document picker while it is built, so the next
        // started-for-result intent is the picker; receiveResult later answers that same intent.
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // With length 0 the file keeps the PNG's own size, since image only pads upward.
        File picked = image(0);
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The screen closes once the upload is done, so waiting for isFinishing comes before
        // reading the list; the last entry is this test's upload.
        StandIn.await(gallery::isFinishing);
        StandInServer.Upload upload = StandInServer.uploads().get(StandInServer.uploads().size() - 1);
        assertEquals("T000000001", upload.token());
        // The stored name is made by the screen, not copied from the picked file: eight digits, an
        // underscore, six digits and .jpg, even though the picked file is a PNG.
        assertTrue(upload.fileName(), upload.fileName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The bytes are sent unchanged, so they must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), upload.bytes());
    }

    @Test
    public void tooLargeImageAsksToPickAgainOrClose() throws Exception {
        GalleryActivity gallery = gallery(StandIn.home().get(), PAGE + "?PhotoGStart&token=T000000001");
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        int uploads = StandInServer.uploads().size();
        // 31457281 is 30 × 1024 × 1024 + 1 bytes; a file of that size is expected to bring up the
        // size-limit dialog instead of an upload.
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(31457281))));
        // The ok button reopens the picker, which the next started-for-result intent shows; cancel
        // on the second try closes the screen.
        click(gallery, "容量制限", R.id.ok);
        picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(31457281))));
        click(gallery, "容量制限", R.id.cancel);
        assertTrue(gallery.isFinishing());
        // The count taken before the picks is unchanged, so neither oversized file was uploaded.
        assertEquals(uploads, StandInServer.uploads().size());
    }

    @Test
    public void cameraPermissionDeniedGrantedAndCancelled() throws Exception {
        HomeActivity home = StandIn.home().get();
        // Denied: the settings dialog, then the screen closes.
        GalleryActivity gallery = gallery(home, PAGE + "?PhotoCStart&token=T000000002");
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // A PhotoCStart screen requests only the camera permission while it is built; the request
        // code is read back so the answer matches it.
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, request.requestedPermissions);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        click(gallery, "権限設定", R.id.one_button);
        assertTrue(gallery.isFinishing());

        // Granted, with a camera app: it writes the photo to the FileProvider uri it was given; the photo is uploaded.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.example";
        cameraApp.activityInfo.name = "camera.example.Capture";
        // Registered on the shared package manager, so the camera app stays resolvable for the
        // later cases in this test as well.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        gallery = gallery(home, PAGE + "?PhotoCStart&token=T000000002");
        request = shadowOf(gallery).getLastRequestedPermission();
        // The permission is granted on the application before the result arrives, so later checks
        // agree with it; that is why the later cases go straight to the camera with no new
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The output uri names a JPEG_ file under the pictures path of the app's FileProvider.
        assertTrue(output.toString(), output.toString().matches("content://com\\.Jalletia\\.fileprovider/pictures/JPEG_\\d{8}_\\d{6}_\\.jpg"));
        byte[] photo = Files.readAllBytes(image(0).toPath());
        // Acts as the camera app: opens the given uri for writing through the content resolver and
        // writes the photo before RESULT_OK is returned.
        try (ParcelFileDescriptor fd = gallery.getContentResolver().openFileDescriptor(output, "w");
             FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            out.write(photo);
        }
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, new Intent());
        GalleryActivity shown = gallery;
        StandIn.await(shown::isFinishing);
        StandInServer.Upload upload = StandInServer.uploads().get(StandInServer.uploads().size() - 1);
        assertEquals("T000000002", upload.token());
        assertArrayEquals(photo, upload.bytes());

        // The camera app wrote nothing: the screen, in front, says so at once and closes.
        gallery = gallery(home, PAGE + "?PhotoCStart&token=T000000002");
        camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // RESULT_OK with no data and nothing written to the output uri; the screen reports it with
        // the R.string.signin_prompt message.
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
        click(gallery, gallery.getString(R.string.signin_prompt), R.id.one_button);
        assertTrue(gallery.isFinishing());

        // Cancelled: the error dialog, then the screen closes.
        gallery = gallery(home, PAGE + "?PhotoCStart&token=T000000002");
        camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(camera, Activity.RESULT_CANCELED, null);
        click(gallery, gallery.getString(R.string.gallery_load_fail), R.id.one_button);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void failedUploadAsksAndRetries() throws Exception {
        HomeActivity home = StandIn.home().get();
        GalleryActivity gallery = gallery(home, PAGE + "?PhotoGStart&token=T000000003");
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // Stopping before the result is delivered makes the upload fail; the finally restarts it
        // even if the wait throws, so later tests never inherit the stopped state.
        StandIn.stop();
        try {
            shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(0))));
            // The failure dialog must be up before start runs, so it is the failure, not a
            // success, that the test observes.
            StandIn.await(() -> gallery.getSupportFragmentManager().findFragmentByTag("dialog"));
        } finally {
            StandIn.start();
        }
        // The ok button retries the upload against the restarted server; the retry carries the
        // same token and bytes.
        click(gallery, "アップロードに失敗", R.id.ok);
        StandIn.await(gallery::isFinishing);
        StandInServer.Upload upload = StandInServer.uploads().get(StandInServer.uploads().size() - 1);
        assertEquals("T000000003", upload.token());
        assertArrayEquals(Files.readAllBytes(image(0).toPath()), upload.bytes());
    }

    /** The gallery screen started with the intent Home sends for a link the page opens. */
    private static GalleryActivity gallery(HomeActivity home, String link) {
        // True means HomeActivity takes the link itself and starts the gallery screen instead of
        // letting the WebView load it.
        assertTrue(home.webAppClient.shouldOverrideUrlLoading(home.webView, StandIn.request(link, true)));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the picker or permission request the screen
        // makes on the way is already recorded when this returns.
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** A small real PNG, padded with zeros to the given length. */
    private static File image(long length) throws Exception {
        // The length is part of the name, so each size gets its own file and a repeated length
        // rewrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + length + ".png");
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0xff0000);
        ImageIO.write(image, "png", file);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength is given the larger value, so a length below the PNG's size leaves it as
            // written and a larger one appends zero bytes after its end.
            raf.setLength(Math.max(length, raf.length()));
        }
        return file;
    }

    /** Clicks a button of the shown dialog, after checking its message. */
    private static void click(GalleryActivity gallery, String message, int button) throws Exception {
        // The dialog is found by the fragment tag "dialog"; the cast fails if a different fragment
        // holds that tag.
        ConfirmDialogFragment dialog = StandIn.await(() -> (ConfirmDialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(dialog.message, dialog.message.contains(message));
        dialog.getDialog().findViewById(button).performClick();
        // Waiting for the tag to clear and checking the instance is detached ensures a following
        // click sees the next dialog, not this one.
        StandIn.await(() -> gallery.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertFalse(dialog.isAdded());
    }
}
