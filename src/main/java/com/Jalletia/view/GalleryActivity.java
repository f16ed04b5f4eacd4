/*
 * Asks for camera or storage permission depending on the launch type and passes the image bytes it
 * receives to background tasks. onCreate builds the binding and an AnimationController over four
 * layouts, reads the TYPE and TOKEN extras, sets resultCode and f_protocol_type to 4, registers an
 * activity-result launcher and requests permissions. launchPicker and handleImageBytes set and
 * clear isPickerOpen around a pick, and the bytes are handled on new threads through DataHolder or
 * MeasurementTask. Back presses are ignored, and a recreated activity goes home.
 */
package com.Jalletia.view;

import app.measurement.task.DataHolder;
import app.measurement.task.MeasurementTask;

import app.support.BinaryBitmapWrapper;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;

import com.Jalletia.application.MainApplication;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ChoiceHolder;

import app.loader.AppUtils;
import app.loader.AnimationController;

import app.callbacks.BaseActivity;
import app.callbacks.GalleryResultHandler;
import app.callbacks.GalleryErrorHandler;
import app.callbacks.GalleryDialogHandler;

import util.FileMapper;

import common.ViewBindings;

public class GalleryActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0;
    public MainApplication app;
    public BinaryBitmapWrapper binding;
    public ConfirmDialogFragment controller;
    public ActivityResultLauncher permissionLauncher;
    public AnimationController presenter;
    public GalleryActivity self;
    /**
     * From the TYPE extra: 1 selects the camera permission, any other value the storage path;
     * stays 0 when the extras are missing.
     */
    public int requestType = 0;
    /**
     * Set to the TOKEN extra, which is null if that key is absent; stays empty when the intent has
     * no extras.
     */
    public String token = "";
    public Uri imageUri = null;
    public boolean isPickerOpen = false;
    public boolean isUploading = false;
    public byte[] pendingBytes = null;
    public String pendingName = "";

    /**
     * Marks the picker open before queuing GalleryResultHandler in mode 1 on the UI thread;
     * handleImageBytes clears the flag again.
     */
    public static void launchPicker(GalleryActivity galleryActivity) {
        galleryActivity.isPickerOpen = true;
        AppUtils.runOnUi(galleryActivity, new GalleryResultHandler(galleryActivity, 1));
    }

    /**
     * The bytes are handled by DataHolder (code 15) on a new thread, so the UI thread is not
     * blocked.
     */
    public final void handleImageBytes(byte[] bArr) {
        this.isPickerOpen = false;
        new Thread(new DataHolder(this, bArr, 15, false)).start();
    }

    /**
     * The fields keep the last name and bytes passed in, and MeasurementTask (code 3) then works
     * on them on its own thread.
     */
    public final void startUpload(String fileName, byte[] bytes) {
        this.pendingBytes = bytes;
        this.pendingName = fileName;

        new Thread(new MeasurementTask(this, bytes, fileName, 3)).start();
    }

    /**
     * Empty override: back presses neither finish this screen nor go anywhere else.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Saved state means the system recreated the activity; it goes home rather than rebuild
        // this screen.
        if (bundle != null) {
            goToHome();
            return;
        }

        this.self = this;
        this.app = (MainApplication) getApplication();
        View inflate = getLayoutInflater().inflate(2131492894, null, false);
        View includedView = FileMapper.findChild(inflate, 2131296543);
        // Only the included layout is required here; when it is missing, the exception names its
        // resource.
        if (includedView == null) {
            throw new NullPointerException(("Missing required view with ID: " + inflate.getResources().getResourceName(2131296543)));
        }
        ViewBindings includeBinding = ViewBindings.bind(includedView);
        this.binding = new BinaryBitmapWrapper((ConstraintLayout) inflate, includeBinding, 12);
        setContentView((ConstraintLayout) this.binding.task);
        BaseActivity.setInsetsListener((ConstraintLayout) this.binding.task);
        ViewBindings viewBindings = (ViewBindings) this.binding.current;
        this.presenter = new AnimationController(this.app, this, (RelativeLayout) viewBindings.thirdLayout, (RelativeLayout) viewBindings.fourthLayout, (RelativeLayout) viewBindings.firstLayout, (RelativeLayout) viewBindings.secondLayout);
        this.presenter.rotateImage();
        // getExtras() returns null when the intent has no extras; the exception is caught, so
        // requestType and token keep their defaults 0 and empty.
        try {
            this.requestType = getIntent().getExtras().getInt("TYPE");
            this.token = getIntent().getExtras().getString("TOKEN");
        } catch (Exception e) {
            e.toString();
        }
        this.resultCode = 4;
        this.app.f_protocol_type = 4;
        ComponentActivity componentActivity = this.self;
        // The launcher is registered during onCreate, since AndroidX only allows registration
        // before the activity reaches STARTED.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        GalleryResultHandler listener = new GalleryResultHandler(this, 0);
        // Registers the result callback under a fresh "activity_rq#" key.
        this.permissionLauncher = componentActivity.registerForActivityResult(contract, listener);
        requestGalleryPermissions();
    }

    public final void requestGalleryPermissions() {
        String[] strArr;
        boolean z;
        // TYPE 1 asks only for the camera permission and returns early.
        if (this.requestType == 1) {
            requestPermission(new ChoiceHolder(new String[]{"android.permission.CAMERA"}, new GalleryErrorHandler(this)));
            return;
        }
        // Storage permission is only requested below API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            strArr = null;
            z = true;
        } else {
            strArr = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            z = false;
        }
        ChoiceHolder choiceHolder = new ChoiceHolder(strArr, new GalleryDialogHandler(this));
        // enabled is true exactly when no permission list was passed, that is, on API 29 and
        // above.
        choiceHolder.enabled = z;
        requestPermission(choiceHolder);
    }
}
