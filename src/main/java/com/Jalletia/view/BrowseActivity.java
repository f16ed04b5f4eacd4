/*
 * Shows the page named by the "url" intent extra in a CommonWebview. onCreate looks up each
 * required child view, builds the ImageAvailableListener binding from them, sets up the web view
 * with JavaScript, fixed text zoom and a BrowseWebViewClient tied to a Dispatcher, then loads the
 * URL. While this screen runs, both resultCode and MainApplication.f_protocol_type are 5. An
 * activity recreated from saved state goes home instead of rebuilding. updateForwardButton keeps
 * the forward button in step with the web view's history.
 */
package com.Jalletia.view;

import util.FileMapper;

import binding.ImageAvailableListener;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Jalletia.application.MainApplication;
import com.Jalletia.web.CommonWebview;

import app.dialog.ConfirmDialogFragment;

import app.loader.AppUtils;
import app.loader.AnimationController;

import app.dispatch2.ActionTask;

import app.callbacks.BaseActivity;
import app.callbacks.ChromeClient;

import app.actions.BrowseWebViewClient;

import app.measurement.task.DataHolder;

import common.ViewBindings;

import state.FlagHolder;

import versioning.Dispatcher;

/**
 * Shows the page from the "url" extra in a web view, with back handled by ActionTask 23 and a
 * forward button.
 */
public class BrowseActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0;
    public ImageAvailableListener binding;
    public ConfirmDialogFragment controller;
    public AnimationController presenter;
    public BrowseActivity self;
    public String url = "";

    /**
     * Shows the forward button only while the web view has forward history, otherwise INVISIBLE so
     * it keeps its layout space; it reads webView and binding, so it must run after onCreate has
     * set both.
     */
    public static void updateForwardButton(BrowseActivity browseActivity) {
        if (browseActivity.webView.canGoForward()) {
            browseActivity.binding.forwardButton.setVisibility(View.VISIBLE);
        } else {
            browseActivity.binding.forwardButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back goes to ActionTask with code 23 through AppUtils.runOnUi; the default back
     * behaviour is never invoked.
     */
    @Override
    public final void onBackPressed() {
        AppUtils.runOnUi(this, new ActionTask(23, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the system recreated this activity; it goes to home through
        // goToHome and skips all setup.
        if (bundle != null) {
            goToHome();
            return;
        }
        // Null when the launching intent has no "url" extra.
        this.url = getIntent().getStringExtra("url");
        View inflate = getLayoutInflater().inflate(2131492892, null, false);
        // i always holds the id currently being looked up, so a failed lookup falls through with
        // that id; for example, if the CommonWebview is absent, i is 2131296801 and the exception
        // names that resource.
        int i = 2131296396;
        ImageButton imageButton = (ImageButton) FileMapper.findChild(inflate, 2131296396);
        if (imageButton != null) {
            i = 2131296543;
            View includedView = FileMapper.findChild(inflate, 2131296543);
            if (includedView != null) {
                // The included layout is wrapped in its own ViewBindings before the remaining
                // lookups continue.
                ViewBindings includeBinding = ViewBindings.bind(includedView);
                i = 2131296544;
                FrameLayout frameLayout = (FrameLayout) FileMapper.findChild(inflate, 2131296544);
                if (frameLayout != null) {
                    i = 2131296616;
                    ImageButton imageButton2 = (ImageButton) FileMapper.findChild(inflate, 2131296616);
                    if (imageButton2 != null) {
                        i = 2131296645;
                        ImageButton imageButton3 = (ImageButton) FileMapper.findChild(inflate, 2131296645);
                        if (imageButton3 != null) {
                            i = 2131296653;
                            ImageButton imageButton4 = (ImageButton) FileMapper.findChild(inflate, 2131296653);
                            if (imageButton4 != null) {
                                i = 2131296786;
                                View childView = FileMapper.findChild(inflate, 2131296786);
                                if (childView != null) {
                                    i = 2131296787;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) FileMapper.findChild(inflate, 2131296787);
                                    if (constraintLayout != null) {
                                        i = 2131296801;
                                        CommonWebview commonWebview = (CommonWebview) FileMapper.findChild(inflate, 2131296801);
                                        if (commonWebview != null) {
                                            i = 2131296802;
                                            LinearLayout linearLayout = (LinearLayout) FileMapper.findChild(inflate, 2131296802);
                                            if (linearLayout != null) {
                                                // Reached only when all ten lookups returned a view;
                                                // the binding takes the root as a ConstraintLayout
                                                // and the found views in lookup order.
                                                this.binding = new ImageAvailableListener((ConstraintLayout) inflate, imageButton, includeBinding, frameLayout, imageButton2, imageButton3, imageButton4, childView, constraintLayout, commonWebview, linearLayout);
                                                this.self = this;
                                                // This screen's code is 5 in both places;
                                                // GalleryActivity uses 4 the same way.
                                                this.resultCode = 5;
                                                ((MainApplication) getApplication()).f_protocol_type = 5;
                                                setContentView(this.binding.root);
                                                BaseActivity.setInsetsListener(this.binding.root);
                                                CommonWebview commonWebview2 = (CommonWebview) this.binding.webView;
                                                this.webView = commonWebview2;
                                                WebSettings settings = commonWebview2.getSettings();
                                                settings.setJavaScriptEnabled(true);
                                                // Fixing zoom at 100 percent stops the system
                                                // font-size setting from scaling page text.
                                                settings.setTextZoom(100);
                                                // 2 is View.OVER_SCROLL_NEVER, which turns off the
                                                // overscroll effect.
                                                commonWebview2.setOverScrollMode(2);
                                                this.webView.setWebChromeClient(new ChromeClient());
                                                // Uses code 23, the same code onBackPressed passes
                                                // to ActionTask; the client keeps it as loadState.
                                                Dispatcher dispatcher = new Dispatcher(23, this);
                                                BrowseWebViewClient browseWebViewClient = new BrowseWebViewClient();
                                                // The client's state starts explicitly clear: no
                                                // error, a FlagHolder with the page neither loaded
                                                // nor failed, and the URL not yet handled.
                                                browseWebViewClient.hasError = false;
                                                FlagHolder flagHolder = new FlagHolder();
                                                flagHolder.loaded = false;
                                                flagHolder.failed = false;
                                                browseWebViewClient.pageState = flagHolder;
                                                browseWebViewClient.urlHandled = false;
                                                browseWebViewClient.loadState = dispatcher;
                                                browseWebViewClient.activity = this;
                                                // The same client is kept in browseClient as well as
                                                // being installed on the web view.
                                                this.browseClient = browseWebViewClient;
                                                // The client is installed before loadUrl so that its
                                                // callbacks also see this first load.
                                                commonWebview2.setWebViewClient(browseWebViewClient);
                                                commonWebview2.loadUrl(this.url);
                                                MainApplication mainApplication = (MainApplication) this.self.getApplication();
                                                if (mainApplication != null) {
                                                    // pageLoaded is cleared before the DataHolder task
                                                    // (code 13) is posted, so that task runs later on
                                                    // the UI thread through the root view's queue.
                                                    mainApplication.pageLoaded = false;
                                                    this.binding.root.post(new DataHolder(this, mainApplication, 13, false));
                                                    return;
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the failing id held in i
        // into a readable name for the message.
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i));
        throw new NullPointerException(concat);
    }
}
