package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Jalletia.web.CommonWebview;

import common.ViewBindings;

/**
 * The views of the browse screen's layout, in the order of their ids.
 */
public final class ImageAvailableListener {
    public final ConstraintLayout root;
    public final ImageButton backButton;
    public final ViewBindings content;
    public final FrameLayout loadingOverlay;
    public final ImageButton forwardButton;
    public final ImageButton menuButton;
    public final ImageButton refreshButton;
    public final View bottomView;
    public final ConstraintLayout topBar;
    public final CommonWebview webView;
    public final LinearLayout bottomPanel;

    public ImageAvailableListener(ConstraintLayout root, ImageButton backButton, ViewBindings content, FrameLayout loadingOverlay, ImageButton forwardButton, ImageButton menuButton, ImageButton refreshButton, View bottomView, ConstraintLayout topBar, CommonWebview webView, LinearLayout bottomPanel) {
        this.root = root;
        this.backButton = backButton;
        this.content = content;
        this.loadingOverlay = loadingOverlay;
        this.forwardButton = forwardButton;
        this.menuButton = menuButton;
        this.refreshButton = refreshButton;
        this.bottomView = bottomView;
        this.topBar = topBar;
        this.webView = webView;
        this.bottomPanel = bottomPanel;
    }
}
