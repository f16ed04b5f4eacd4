/*
 * Builds a non-cancelable dialog from one of three layouts chosen by
 * DialogTypes.layoutIndex(dialogType), shows the message parsed as HTML, and attaches a
 * DialogButtonListener to each button. Each listener gets its own kind number from 0 to 6, and
 * that number decides whether it reports 1 or 0 to listener before dismissing. A button shows a
 * fixed default label while its text field still equals the empty default, and the field's own
 * text otherwise.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.Jalletia.R;

import ui.DialogTypes;

/**
 * Title text is always empty from the constructor, and only layout index 2 shows it.
 */
public final class ConfirmDialogFragment extends DialogFragment {

    public final int dialogType;
    public final String title;
    public final String message;
    public final DialogResultListener listener;
    /**
     * These two are final and empty, so index 2 always shows the default labels. The four fields
     * below can be set to another string before onCreateDialog runs, and that string then replaces
     * the default.
     */
    public final String yesButtonText = "";
    public final String noButtonText = "";
    public String okButtonText = "";
    public String cancelButtonText = "";
    public String primaryButtonText = "";
    public String soleButtonText = "";

    /**
     * listener may be null; each button listener checks it before calling onResult and still
     * dismisses.
     */
    public ConfirmDialogFragment(int dialogType, String message, DialogResultListener listener) {
        this.dialogType = dialogType;
        this.title = "";
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so this runs only while it has
        // an activity.
        final Dialog dialog = new Dialog(requireActivity());
        Window dWindow = dialog.getWindow();
        // A fully transparent background lets only the inflated layout's own background show.
        dWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back press and outside taps do not close the dialog, so it closes only through a button
        // listener's dismiss().
        setCancelable(false);
        View.OnClickListener l;
        final TextView textView1, textView2, textView3;
        final Button button1, button2;
        // Index 0 gives one button reporting 1, index 1 gives a sole button reporting 1 and a
        // cancel button reporting 0, and index 2 gives a titled no/yes pair. Index 3 uses the same
        // layout with the title hidden. Any other index sets no content view and returns an empty
        // dialog.
        switch (DialogTypes.layoutIndex(dialogType)) {
            case 0:
                dialog.setContentView(R.layout.dialog_small_alert);
                textView1 = dialog.findViewById(R.id.alert_message);
                textView1.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                button1 = dialog.findViewById(R.id.one_button);
                if (this.primaryButtonText == "") {
                    button1.setText("OK");
                } else {
                    button1.setText(this.primaryButtonText);
                }
                l = new DialogButtonListener(this, 0);
                button1.setOnClickListener(l);
                break;

            case 1:
                dialog.setContentView(R.layout.small_ok_cancel_alert);
                textView1 = dialog.findViewById(R.id.message_only);
                textView1.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                button1 = dialog.findViewById(R.id.sole_button);
                if (this.soleButtonText == "") {
                    button1.setText("OK");
                } else {
                    button1.setText(this.soleButtonText);
                }
                l = new DialogButtonListener(this, 1);
                button1.setOnClickListener(l);
                // This cancel button keeps the label from its layout; only the sole button's text
                // is set here.
                button2 = dialog.findViewById(R.id.cancel_button);
                l = new DialogButtonListener(this, 2);
                button2.setOnClickListener(l);
                break;

            case 2:
                dialog.setContentView(R.layout.small_yes_no_alert);
                textView2 = dialog.findViewById(R.id.title_message);
                textView2.setText(title);

                textView3 = dialog.findViewById(R.id.messageBody);
                textView3.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));

                // R.id.cancel is the negative button here, defaulting to "NO" with kind 3, which
                // reports 0. R.id.ok below uses kind 4, which reports 1.
                button1 = dialog.findViewById(R.id.cancel);
                if (this.noButtonText == "") {
                    button1.setText("NO");
                } else {
                    button1.setText(this.noButtonText);
                }
                l = new DialogButtonListener(this, 3);
                button1.setOnClickListener(l);

                button2 = dialog.findViewById(R.id.ok);
                if (this.yesButtonText == "") {
                    button2.setText("OK");
                } else {
                    button2.setText(this.yesButtonText);
                }
                l = new DialogButtonListener(this, 4);
                button2.setOnClickListener(l);
                break;

            case 3:
                dialog.setContentView(R.layout.small_yes_no_alert);
                textView2 = dialog.findViewById(R.id.title_message);
                // GONE removes the title from the layout so it takes no space; the labels then
                // come from cancelButtonText and okButtonText instead.
                textView2.setVisibility(View.GONE);

                textView3 = dialog.findViewById(R.id.messageBody);
                textView3.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));

                button1 = dialog.findViewById(R.id.cancel);
                if (this.cancelButtonText == "") {
                    button1.setText("NO");
                } else {
                    button1.setText(this.cancelButtonText);
                }
                l = new DialogButtonListener(this, 5);
                button1.setOnClickListener(l);

                button2 = dialog.findViewById(R.id.ok);
                if (this.okButtonText == "") {
                    button2.setText("OK");
                } else {
                    button2.setText(this.okButtonText);
                }
                l = new DialogButtonListener(this, 6);
                button2.setOnClickListener(l);
                break;
        }

        // Returned unshown, because DialogFragment shows the dialog it gets from this method.
        return dialog;
    }

}
