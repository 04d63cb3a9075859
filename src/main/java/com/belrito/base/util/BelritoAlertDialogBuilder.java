package com.belrito.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoTextView;

/**
 * The app's alert: an icon, a title, a message and up to three buttons (OK, cancel, an extra one)
 * in a row. {@link #show()} builds and shows it; the buttons start hidden, and the caller labels,
 * styles and shows the ones it needs after show().
 */
public class BelritoAlertDialogBuilder {

    public final Context context;
    public AlertDialog dialog;
    public BelritoTextView titleTv;
    public BelritoTextView messageTv;
    public ImageView iconIv;
    /** The row that holds the buttons. */
    public LinearLayout buttonContainer;
    /** The account screens' name for {@link #buttonContainer} (set with it in show()). */
    public LinearLayout negativeButtonLayout;
    /** The account screens' name for {@link #dialog} (set with it in show()). */
    public AlertDialog alertDialog;
    private BelritoButton okButton;
    private BelritoButton cancelButton;
    private BelritoButton extraButton;

    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;
    private final int iconRes;
    private final int themeRes;

    /**
     * @param okText     the OK label, or null to set it later
     * @param cancelText the cancel label, or null to set it later
     * @param iconRes    the drawable above the title, 0 or less for none
     * @param themeRes   the dialog theme, -1 for the default one
     */
    public BelritoAlertDialogBuilder(Context context, String title, String message, String okText, String cancelText,
                                     int iconRes, int themeRes) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
        this.themeRes = themeRes;
    }

    public void show() {
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        iconIv = new ImageView(context);
        if (iconRes > 0) {
            iconIv.setImageResource(iconRes);
        } else {
            iconIv.setVisibility(View.GONE);
        }
        root.addView(iconIv);

        titleTv = new BelritoTextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleTv);

        messageTv = new BelritoTextView(context);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(0, padding / 2, 0, padding);
        messageTv.setText(message);
        root.addView(messageTv);

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        negativeButtonLayout = buttonContainer;
        cancelButton = button(cancelText);
        okButton = button(okText);
        extraButton = button(null);
        root.addView(buttonContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = themeRes == -1 ? new AlertDialog.Builder(context) : new AlertDialog.Builder(context, themeRes);
        dialog = builder.setView(root).setCancelable(false).create();
        alertDialog = dialog;
        dialog.show();
    }

    private BelritoButton button(String text) {
        BelritoButton button = new BelritoButton(context);
        if (text != null) {
            button.setText(text);
        }
        button.setVisibility(View.GONE);
        int margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(margin, 0, margin, 0);
        buttonContainer.addView(button, params);
        return button;
    }

    /** The confirming button (null before show()). */
    public BelritoButton getOkButton() {
        return okButton;
    }

    /** The result dialogs' name for {@link #getOkButton()}. */
    public BelritoButton getPositiveButton() {
        return okButton;
    }

    public BelritoButton getCancelButton() {
        return cancelButton;
    }

    /** The account screens' name for {@link #getCancelButton()}. */
    public BelritoButton getNegativeButton() {
        return cancelButton;
    }

    /** A third button some alerts add (a link to the shop's website, ...). */
    public BelritoButton getExtraButton() {
        return extraButton;
    }
}
