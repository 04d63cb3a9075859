package com.belrito.base.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.belrito.R;
import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoTextView;

/**
 * The app's alert dialog: an icon, a title, a message and up to three buttons (OK, cancel and an
 * extra one). Buttons start hidden; callers give them a text, a listener and show them after
 * {@link #show()}.
 */
public class BelritoAlertDialogBuilder {

    public final Context context;
    public AlertDialog dialog;
    public BelritoTextView titleTv;
    public BelritoTextView messageTv;
    /** The container of the cancel button, resized when two buttons show. */
    public LinearLayout buttonContainer;
    private BelritoButton okButton;
    private BelritoButton cancelButton;
    private BelritoButton extraButton;
    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;
    private final int iconRes;
    private final int iconTint;

    /**
     * {@code okText} and {@code cancelText} (may be null) label the buttons; {@code iconRes} is the
     * icon (-1 or 0 for none) and {@code iconTint} its colour (-1 keeps the icon's colours).
     */
    public BelritoAlertDialogBuilder(Context context, String title, String message, String okText,
                                     String cancelText, int iconRes, int iconTint) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
        this.iconTint = iconTint;
    }

    /** Builds the dialog and shows it. */
    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_belrito_alert, null, false);
        ImageView icon = view.findViewById(R.id.alertIconIv);
        titleTv = view.findViewById(R.id.alertTitleTv);
        messageTv = view.findViewById(R.id.alertMessageTv);
        okButton = view.findViewById(R.id.alertOkBtn);
        cancelButton = view.findViewById(R.id.alertCancelBtn);
        extraButton = view.findViewById(R.id.alertExtraBtn);
        buttonContainer = view.findViewById(R.id.alertCancelLy);
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
            if (iconTint != -1) {
                icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
            }
        }
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (okText != null) {
            okButton.setText(okText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        dialog.show();
    }

    public BelritoButton getOkButton() {
        return okButton;
    }

    public BelritoButton getCancelButton() {
        return cancelButton;
    }

    public BelritoButton getExtraButton() {
        return extraButton;
    }
}
