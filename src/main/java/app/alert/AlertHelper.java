/*
 * Holds what an alert dialog needs: the context, host and window, layout resource ids and a title
 * flag read once in the constructor, and public slots that other code fills with the title,
 * message, icon, buttons, list and custom view. The host is kept both directly and, through
 * dialogRef, only by weak reference. resolveViewGroup chooses which of two candidate views becomes
 * a content container, inflating a ViewStub when needed.
 */
package app.alert;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

import handler.DialogHandler;
import res.AttrIds;

/**
 * Holds the views and layout resources of an alert dialog window.
 */
public final class AlertHelper {

    public final Context context;
    public final DialogHost dialogInterface;
    public final Window window;
    /**
     * Reaches the host only through a WeakReference, so this reference alone does not keep the
     * host reachable.
     */
    public final WeakDialogRef dialogRef;

    public final int listLayout;
    public final int buttonLayout;
    public final int alertLayout;
    public final boolean showTitle;

    public Drawable icon;
    public CharSequence title;

    public final int messageLayout;

    public TextView titleView;
    public TextView messageView;

    public NestedScrollView scrollView;

    public ImageView iconView;

    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;

    public View customView;
    public AlertController.RecycleListView listView;
    /**
     * Starts at -1, outside any adapter position, so no row counts as checked until code sets it.
     */
    public int checkedItem = -1;
    public ListAdapter adapter;

    public AlertHelper(Context context, DialogHost di, Window window) {
        this.context = context;
        dialogInterface = di;
        this.window = window;
        WeakDialogRef ref = new WeakDialogRef();
        ref.dialog = new WeakReference<>(dialogInterface);
        dialogRef = ref;

        // Reads with no attribute set and a fixed default-style attribute id; the array is
        // recycled once all indices are taken.
        TypedArray array = context.obtainStyledAttributes(null, AttrIds.alertDialog, 2130903082, 0);

        // indices 1, 2 and 5 are read but their values are not kept
        alertLayout = array.getResourceId(0, 0);
        array.getResourceId(2, 0);
        buttonLayout = array.getResourceId(4, 0);
        array.getResourceId(5, 0);
        listLayout = array.getResourceId(7, 0);
        messageLayout = array.getResourceId(3, 0);
        // Defaults to true when the attribute is absent, while the layout ids above default to 0,
        // meaning no resource.
        showTitle = array.getBoolean(6, true);
        array.getDimensionPixelSize(1, 0);
        array.recycle();
        // Requests window feature 1 on the host's delegate during construction, before any of the
        // views held here are set up.
        di.getDelegate().requestFeature(1);
    }

    /**
     * Field initialisers run before the constructor body, so this handler receives this while
     * context, window and the layout ids are still unassigned.
     */
    public final DialogHandler handler = new DialogHandler(5, this);

    /**
     * With custom null, template is used; otherwise template is removed from the layout and custom
     * is used. Both null yields null; a chosen view that is not a ViewGroup makes the cast throw
     * ClassCastException.
     */
    public static ViewGroup resolveViewGroup(View custom, View template) {
        if (custom == null) {
            return (ViewGroup) (template instanceof ViewStub ? ((ViewStub) template).inflate() : template);
        } else {
            // A template with no ViewGroup parent is left as it is.
            if (template != null) {
                ViewParent parent = template.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(template);
                }
            }
            return (ViewGroup) (custom instanceof ViewStub ? ((ViewStub) custom).inflate() : custom);
        }
    }
}
