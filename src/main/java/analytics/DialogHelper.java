/*
 * Builds and shows the shop's modal dialogs: themed alerts built on BelritoAlertDialogBuilder, a
 * numeric quantity prompt, a rating prompt and an instant-cart prompt. Each alert method creates a
 * new builder in the shared dialogBuilder field, shows it, and only then applies fonts, button
 * colours and click listeners. Fonts and button colours come from the theme settings in the
 * default Realm, and each styling call opens and closes the Realm itself; button colours fall back
 * to built-in defaults when no theme is stored. The named variants further down forward to
 * showAlert, showInfoDialog or showQuestionDialog with fixed icons. Button listeners receive this
 * helper and the caller's Runnable, and those listener classes decide what a tap does.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;


import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoButton;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.RatingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import model.FontType;
import model.ThemeSettings;

/**
 * Shows the app's alert, quantity, rating and instant cart dialogs.
 */
public class DialogHelper {

    /**
     * Replaced by each method that uses BelritoAlertDialogBuilder, so it holds the most recent
     * such alert; DismissRunClickListener reads it at click time, so if a second alert opens
     * before the first is tapped, that listener closes the second.
     */
    public BelritoAlertDialogBuilder dialogBuilder;

    /**
     * Used for resources, theme wrappers and fonts; showQuantityDialog casts it to Activity, and
     * showNoInternetDialog, showWarningDialog, showConfirmDialog and showInstantCartDialog show
     * nothing when it is null.
     */
    public Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Decides first and touches views second: the Realm is read and closed in the finally block
     * before any view changes, and custom fonts are applied only when shop settings, theme
     * settings and a font family all exist.
     */
    public static void applyFonts(BelritoAlertDialogBuilder alertDialogBuilder, Context context) {
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        boolean customFonts;
        try {
            customFonts = SessionManager.getShopSettings(realm) != null &&
                    null != SessionManager.getThemeSettings(realm) && SessionManager.getThemeSettings(realm).getFontFamily() != null;
        } finally {
            realm.close();
        }
        if (customFonts) {
            try {
                // The title and all three buttons take the MEDIUM font and the message takes
                // DEFAULT; an exception part way through is swallowed, so views already changed
                // keep the custom font and the rest keep their defaults.
                alertDialogBuilder.titleTv.setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));
                alertDialogBuilder.messageTv.setFont(context, ShopUtils.getFontResourceId(context, FontType.DEFAULT.toString()));
                alertDialogBuilder.getOkButton().setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));
                alertDialogBuilder.getCancelButton().setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));
                alertDialogBuilder.getExtraButton().setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));
            } catch (Exception e) {
                // custom fonts are optional; the dialog keeps its default styling
            }
        }
    }

    /**
     * Starts from built-in default colours and, when theme settings exist, takes both the
     * background and text colour from the theme instead; the strings go to Color.parseColor, which
     * accepts forms such as #RRGGBB or #AARRGGBB and throws on anything else.
     */
    public static void styleButtonPrimary(Context context, TextView button) {
        String buttonBg = "#F74962";
        String buttonTextColor = "#FFFFFF";
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        try {
            ThemeSettings realmConfig = SessionManager.getThemeSettings(realm);
            if (realmConfig != null) buttonBg = realmConfig.getPrimaryButtonColor();
            if (realmConfig != null) buttonTextColor = realmConfig.getPrimaryButtonTextColor();
        } finally {
            // Closing in finally releases the Realm instance even if reading the theme throws, and
            // it happens before the colour strings are parsed.
            realm.close();
        }
        button.setTextColor(Color.parseColor(buttonTextColor));
        // The rounded_bg drawable is tinted with the background colour and set as the whole
        // background, so the button keeps its rounded shape in any theme colour.
        Drawable roundedDrawable = context.getResources().getDrawable(R.drawable.rounded_bg);
        ShopUtils.setDrawableColor(roundedDrawable,Color.parseColor(buttonBg));
        button.setBackgroundDrawable(roundedDrawable);
    }

    /**
     * Same steps as styleButtonPrimary with the theme's secondary colours and a different default
     * background; in most dialogs here the secondary style marks the confirming button and the
     * primary style the cancel or dismiss button.
     */
    public static void styleButtonSecondary(Context context, TextView button) {
        String buttonBg = "#29D093";
        String buttonTextColor = "#FFFFFF";
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        try {
            ThemeSettings realmConfig = SessionManager.getThemeSettings(realm);
            if (realmConfig != null) buttonBg = realmConfig.getSecondaryButtonColor();
            if (realmConfig != null) buttonTextColor = realmConfig.getSecondaryButtonTextColor();
        } finally {
            realm.close();
        }
        button.setTextColor(Color.parseColor(buttonTextColor));
        Drawable roundedDrawable = context.getResources().getDrawable(R.drawable.rounded_bg);
        ShopUtils.setDrawableColor(roundedDrawable,Color.parseColor(buttonBg));
        button.setBackgroundDrawable(roundedDrawable);
    }

    /**
     * The primary and accent colours both take the shop's primary colour, and the listener
     * overrides nothing, so the dialog keeps whatever behaviour the listener type has by default.
     */
    public void showRatingDialog() {
        RatingDialog.Builder builder = new RatingDialog.Builder(context);
        builder.threshold = 3;
        builder.primaryColor = ShopUtils.getPrimaryColor();
        builder.accentColor = ShopUtils.getPrimaryColor();
        builder.listener = new RatingDialog.Builder.Listener() {};
        new RatingDialog(context, builder).show();
    }

    /**
     * Shows a number-only entry dialog; context must be an Activity, because the keyboard toggle
     * casts it.
     */
    public void showQuantityDialog(IntResultListener listener) {
        AlertDialog alertDialog = null;

        int style = R.style.DialogTheme;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, style));

        builder.setView(R.layout.layout_basket_amount_dialog);
        alertDialog = builder.create();
        // The theme style id also serves as the window animation style, and it is applied only
        // when the window and its attributes exist.
        if (alertDialog.getWindow() != null && alertDialog.getWindow().getAttributes() != null) {
            alertDialog.getWindow().getAttributes().windowAnimations = style;
        }
        // Not cancelable, so the back key or a tap outside cannot close it; only code such as the
        // button listeners can.
        alertDialog.setCancelable(false);
        // The transparent window background lets the layout's own shape form the visible edge of
        // the dialog.
        alertDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        alertDialog.show();

        // The lookups come after show() because the dialog sets up its content, including this
        // layout, only when it is first shown; before that they would return null.
        View alpha = (View) alertDialog.findViewById(R.id.alpha);
        ImageView dialogIv = (ImageView) alertDialog.findViewById(R.id.dialogIv);
        BelritoEditText dialogEt = (BelritoEditText) alertDialog.findViewById(R.id.dialogEt);
        BelritoTextView dialogCancelBtn = (BelritoTextView) alertDialog.findViewById(R.id.dialogCancelBtn);
        BelritoTextView dialogApplyBtn = (BelritoTextView) alertDialog.findViewById(R.id.dialogApplyBtn);
        // The layout's alpha overlay and icon are hidden for this prompt.
        alpha.setVisibility(View.GONE);
        dialogIv.setVisibility(View.GONE);

        dialogEt.setFont(context, ShopUtils.getFontResourceId(context, FontType.DEFAULT.toString()));
        dialogApplyBtn.setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));
        dialogCancelBtn.setFont(context, ShopUtils.getFontResourceId(context, FontType.MEDIUM.toString()));

        // TYPE_CLASS_NUMBER without sign or decimal flags gives a keyboard for whole non-negative
        // numbers only.
        dialogEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogEt.setSingleLine(true);
        dialogEt.setTextColor(context.getResources().getColor(R.color.text_gray));
        dialogEt.setHintTextColor(context.getResources().getColor(R.color.text_lgray));
        // Focus goes to the field before the keyboard is toggled, so typing lands in it.
        dialogEt.requestFocus();
        ShopUtils.toggleKeyboard((Activity) context);
        dialogEt.setHint(BelritoApplication.instance.getResources().getString(R.string.basket_enter_quantity));
        dialogApplyBtn.setText(
                BelritoApplication.instance.getResources().getString(R.string.button_title_apply));
        dialogCancelBtn.setText(
                BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));

        // Apply gets the secondary style and Cancel the primary style.
        styleButtonSecondary(context, dialogApplyBtn);
        styleButtonPrimary(context, dialogCancelBtn);

        // Apply hands the field, the dialog and the caller's listener to QuantityConfirmListener;
        // Cancel gets only the field and the dialog, so the listener is never reached from Cancel.
        dialogApplyBtn.setOnClickListener(new QuantityConfirmListener(this, dialogEt, alertDialog, listener));
        dialogCancelBtn.setOnClickListener(new DismissKeyboardListener(this, dialogEt, alertDialog));
    }

    /**
     * Shows the discount alert with a single secondary-styled go-shopping button whose listener is
     * given no action; no cancel button is made visible.
     */
    public void showDiscountDialog() {
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.chat_application_alert_title_discount), BelritoApplication.instance.getResources().getString(R.string.chat_application_alert_message_discount), null, null, R.drawable.discount_icon, -1);
        dialogBuilder.show();
        // Fonts are applied after show(); every alert method here follows this order before it
        // configures the buttons.
        applyFonts(dialogBuilder, context);
        dialogBuilder.getOkButton().setText(BelritoApplication.instance.getResources().getString(R.string.cart_button_title_go_shopping));
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, null));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
    }

    /**
     * The title is uppercased, so it must not be null; a null dismissText becomes the uppercased
     * OK string, and given text is uppercased too, so 'retry' shows as RETRY.
     */
    public void showAlert(int iconId, String title, String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        dialogBuilder = new BelritoAlertDialogBuilder(context, title.toUpperCase(), message, null, null, iconId, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);

        if (dismissText == null) dismissText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        dialogBuilder.getOkButton().setText(dismissText.toUpperCase());
        // A lone OK button takes the primary style; next to a cancel button it takes the secondary
        // style, so the two look different.
        if (showCancel) styleButtonSecondary(context, dialogBuilder.getOkButton());
        else styleButtonPrimary(context, dialogBuilder.getOkButton());
        // OK runs through ActionDelayClickListener with the caller's action, whereas
        // showErrorDialog uses RunnableClickListener.
        dialogBuilder.getOkButton().setOnClickListener(new ActionDelayClickListener(this, dismissAction));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        if (showCancel) {
            // With two buttons the container spans the full width, with 8 dp side margins
            // converted to pixels for the device.
            LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
            dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            dialogBuilder.getCancelButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
            styleButtonPrimary(context, dialogBuilder.getCancelButton());
            // Cancel is given a null action.
            dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, null));
        }
    }

    /**
     * Same flow as showAlert with the error icon, except that the OK button is wired through
     * RunnableClickListener.
     */
    public void showErrorDialog(String title, String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        dialogBuilder = new BelritoAlertDialogBuilder(context, title.toUpperCase(), message, null, null, R.drawable.dialog_error_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);

        if (dismissText == null) dismissText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        dialogBuilder.getOkButton().setText(dismissText.toUpperCase());
        if (showCancel) styleButtonSecondary(context, dialogBuilder.getOkButton());
        else styleButtonPrimary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, dismissAction));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        if (showCancel) {
            LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
            dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            dialogBuilder.getCancelButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
            styleButtonPrimary(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, null));
        }
    }

    /**
     * Unlike showAlert, the title is passed on without uppercasing, so the untitled wrappers below
     * can pass null; a null iconId becomes the info icon.
     */
    public void showInfoDialog(@Nullable Integer iconId, String title, String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        if (null ==  iconId) iconId = R.drawable.info_icon;
        dialogBuilder = new BelritoAlertDialogBuilder(context, title, message, null, null, iconId, -1);
        dialogBuilder.show();

        // dialogBuilder was just assigned, so this branch depends on the OK button existing;
        // without one, the else branch dismisses the dialog that was just shown.
        if (null != dialogBuilder && null != dialogBuilder.getOkButton()) {
            applyFonts(dialogBuilder, context);
            if (dismissText == null) dismissText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
            dialogBuilder.getOkButton().setText(dismissText.toUpperCase());
            // The OK button is secondary-styled here whether or not a cancel button joins it.
            styleButtonSecondary(context, dialogBuilder.getOkButton());
            dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, dismissAction));
            dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
            if (showCancel) {
                LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
                dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

                dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
                dialogBuilder.getCancelButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
                styleButtonPrimary(context, dialogBuilder.getCancelButton());
                dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, null));
            }
        } else if (null != dialogBuilder) {
            dialogBuilder.dialog.dismiss();
        }
    }

    /** {@link #showAlert} under the name the shipping form's error step uses. */
    public void showDialog(int iconId, String title, String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        showAlert(iconId, title, message, dismissText, dismissAction, showCancel);
    }

    /**
     * An untitled information alert: {@link #showInfoDialog} with the info icon, under the name
     * the chat screens use.
     */
    public void showInfo(String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        // A null title reaches the builder unchanged, since showInfoDialog does not uppercase it.
        showInfoDialog(null, null, message, dismissText, dismissAction, showCancel);
    }

    /** A titled alert ({@link #showInfoDialog} with the info icon), under the name the error tasks use. */
    public void showAlertWithTitle(String title, String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        // The title keeps the caller's case, unlike the uppercased titles of showAlert.
        showInfoDialog(null, title, message, dismissText, dismissAction, showCancel);
    }

    /** The same untitled alert, under the name the login form's checks use. */
    public void showMessage(String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        showInfo(message, dismissText, dismissAction, showCancel);
    }

    /** The same untitled alert, under the name the address and shipping steps use. */
    public void showAlert(String message, String dismissText, @Nullable Runnable dismissAction, boolean showCancel) {
        showInfo(message, dismissText, dismissAction, showCancel);
    }

    /**
     * A titled warning whose OK button ({@code confirmText}) runs {@code action}, e.g. the chat's
     * try again; with {@code showCancel} a cancel button only closes it.
     */
    public void showConfirm(String title, String message, String confirmText, @Nullable Runnable action, boolean showCancel) {
        // Through showAlert the title is uppercased, so it must be non-null, and a null
        // confirmText falls back to the OK label.
        showAlert(R.drawable.warning_icon, title, message, confirmText, action, showCancel);
    }

    /** {@link #showQuestionDialog}, under the name the address book's delete confirmation uses. */
    public void showConfirm(String title, String message, @Nullable Runnable action, String confirmText, String cancelText) {
        // showQuestionDialog uppercases the title, confirmText and cancelText, so none of them may
        // be null.
        showQuestionDialog(title, message, action, confirmText, cancelText);
    }

    /**
     * Offers a go-to-cart or continue choice only when the stored theme enables the instant cart,
     * a context exists and it is not already the basket activity; the Realm is closed before any
     * view work starts.
     */
    public void showInstantCartDialog() {
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        boolean instantCartEnabled;
        try {
            ThemeSettings themeSettings = SessionManager.getThemeSettings(realm);
            instantCartEnabled = themeSettings != null && themeSettings.isInstantCartEnabled();
        } finally {
            realm.close();
        }
        if (instantCartEnabled) {
            // getActivityClass resolves the class of the basket screen, and isInstance keeps the
            // prompt from appearing on that screen itself.
            if (this.context != null && !ShopUtils.getActivityClass("basket", false).isInstance(this.context)) {
                int style = R.style.DialogTheme;
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this.context, style));

                builder.setView(R.layout.layout_instant_cart);
                AlertDialog dialog = builder.create();
                if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                    dialog.getWindow().getAttributes().windowAnimations = style;
                }
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.show();
                // As in showQuantityDialog, the views are looked up only after show() has set up
                // the layout.
                ImageView instantCartImage = (ImageView) dialog.findViewById(R.id.giftDialogIv);
                BelritoTextView goToCartBtn = (BelritoTextView) dialog.findViewById(R.id.goToCartBtn);
                BelritoTextView contentTv = (BelritoTextView) dialog.findViewById(R.id.contentTv);
                BelritoTextView titleTv = (BelritoTextView) dialog.findViewById(R.id.titleTv);
                BelritoTextView continueBtn = (BelritoTextView) dialog.findViewById(R.id.continueBtn);

                goToCartBtn.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.DEFAULT.toString()));
                continueBtn.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.DEFAULT.toString()));
                contentTv.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.DEFAULT.toString()));
                titleTv.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.MEDIUM.toString()));

                View alpha = (View) dialog.findViewById(R.id.alpha);
                alpha.setVisibility(View.GONE);

                // Glide loads the bundled icon into the dialog image, with the request bound to
                // this context.
                RequestManager mGlide = Glide.with(this.context);
                mGlide.load(R.drawable.instant_cart_icon).into(instantCartImage);
                styleButtonSecondary(this.context, goToCartBtn);
                styleButtonPrimary(this.context, continueBtn);

                goToCartBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before starting the basket activity means that coming back to
                        // this screen later does not find the non-cancelable prompt still open.
                        dialog.dismiss();
                        Intent shoppingCartActivityIntent = null;
                        Class cartActivity = ShopUtils.getActivityClass("basket",false);
                        shoppingCartActivityIntent = new Intent(context, cartActivity);
                        context.startActivity(shoppingCartActivityIntent);
                    }
                });

                continueBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continue only closes the prompt.
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Shows nothing without a context; the OK button, labelled try again, gets action1, and when
     * showCancel is set the Cancel button gets action2.
     */
    public void showNoInternetDialog(@Nullable Runnable action1, boolean showCancel, @Nullable Runnable action2) {
        if (context == null) return;
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(
                R.string.connection_error).toUpperCase(), BelritoApplication.instance.getResources().getString(
                R.string.application_alert_message_no_internet_content), null, null, R.drawable.no_internet_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);
        // If the builder has no OK button, the dialog stays shown with nothing further configured.
        if (dialogBuilder.getOkButton() == null) return;
        dialogBuilder.getOkButton().setText(BelritoApplication.instance.getResources().getString(R.string.application_alert_button_title_try_again));
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, action1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        // The two-button container layout is applied even when Cancel ends up hidden.
        LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
        dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

        // Cancel is styled and labelled in both cases; with showCancel false it is set to GONE, so
        // it takes no space and gets no listener here.
        styleButtonPrimary(context, dialogBuilder.getCancelButton());
        dialogBuilder.getCancelButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
        if (!showCancel) dialogBuilder.getCancelButton().setVisibility(View.GONE);
        else {
            dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, action2));
            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Thanks the customer for the order with a single OK button that passes dismissAction to
     * RunnableClickListener.
     */
    public void showOrderSuccessDialog(Runnable dismissAction) {
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.application_alert_message_thank_you).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.checkout_alert_message_order_succes), null, null, R.drawable.order_success_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);
        dialogBuilder.getOkButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_ok));
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, dismissAction));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        // Checkout state is cleared right after the dialog appears, not when OK is tapped, so it
        // is cleared whether or not the OK listener ever runs.
        ShopUtils.clearCheckoutState(null);
    }

    /**
     * The title, okText and cancelText are all uppercased, so each must be non-null; OK passes
     * action to RunnableDelayClickListener, and Cancel is always shown with no action.
     */
    public void showQuestionDialog(String title, String message, @Nullable Runnable action, String okText, String cancelText) {
        dialogBuilder = new BelritoAlertDialogBuilder(context, title.toUpperCase(), message, null, null, R.drawable.question_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);

        dialogBuilder.getOkButton().setText(okText.toUpperCase());
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableDelayClickListener(this, action));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
        dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

        dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
        dialogBuilder.getCancelButton().setText(cancelText.toUpperCase());
        styleButtonPrimary(context, dialogBuilder.getCancelButton());
        dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, null));
    }

    public void showSuccessDialog(@NonNull String message, String dismissText, Runnable action) {
        // The title is the success string without uppercasing, and the OK label is the resource OK
        // string, uppercased; OK passes action to DelayedRunClickListener.
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.alert_title_success), message, null, null, R.drawable.ic_success, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);
        String okText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        dialogBuilder.getOkButton().setText(okText.toUpperCase());
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new DelayedRunClickListener(this, action));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
    }

    /**
     * Null-guards the context, the OK button and the cancel button, so a builder missing either
     * button still shows without failing; the title is the uppercased warning string.
     */
    public void showWarningDialog(String message, String dismissText, @Nullable Runnable action, boolean showCancel) {
        if (context == null) return;
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(
                R.string.alert_title_warning).toUpperCase(), message, null, null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);

        // The dismissText fallback happens before the OK button check, and the text is uppercased
        // again when set, which leaves an already uppercased label unchanged.
        if (dismissText == null) dismissText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        if (null != dialogBuilder.getOkButton()) {
            dialogBuilder.getOkButton().setText(dismissText.toUpperCase());
            styleButtonSecondary(context, dialogBuilder.getOkButton());
            dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, action));
            dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        }
        if (showCancel && null != dialogBuilder.getCancelButton()) {
            LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
            dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            dialogBuilder.getCancelButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
            styleButtonPrimary(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, null));
        }
    }

    /**
     * cancelText is uppercased only inside the showCancel branch, so it may be null when
     * showCancel is false; a null confirmText becomes the OK label, action1 goes to OK and action2
     * goes to Cancel.
     */
    public void showConfirmDialog(String message, String confirmText, @Nullable Runnable action1, boolean showCancel, String cancelText, @Nullable Runnable action2) {
        if (context == null) return;
        dialogBuilder = new BelritoAlertDialogBuilder(context, BelritoApplication.instance.getResources().getString(R.string.alert_title_warning).toUpperCase(), message, null, null, R.drawable.warning_icon, -1);
        dialogBuilder.show();
        applyFonts(dialogBuilder, context);
        if (confirmText == null) confirmText = BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase();
        dialogBuilder.getOkButton().setText(confirmText.toUpperCase());
        styleButtonSecondary(context, dialogBuilder.getOkButton());
        dialogBuilder.getOkButton().setOnClickListener(new RunnableClickListener(this, action1));
        dialogBuilder.getOkButton().setVisibility(View.VISIBLE);
        if (showCancel) {
            LinearLayout.LayoutParams dismissLl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dismissLl.setMargins(ShopUtils.dpToPixels(context, 8), 0, ShopUtils.dpToPixels(context, 8), 0);
            dialogBuilder.buttonContainer.setLayoutParams(dismissLl);

            dialogBuilder.getCancelButton().setVisibility(View.VISIBLE);
            dialogBuilder.getCancelButton().setText(cancelText.toUpperCase());
            styleButtonPrimary(context, dialogBuilder.getCancelButton());
            dialogBuilder.getCancelButton().setOnClickListener(new RunnableClickListener(this, action2));
        }
    }

    /**
     * Tells the customer that the basket is empty (a chat's add-to-basket left nothing in it);
     * OK only closes the alert.
     */
    public void showEmptyBasketAlert() {
        // The title is uppercased here because showInfoDialog keeps titles as given.
        showInfoDialog(R.drawable.info_icon,
                BelritoApplication.instance.getResources().getString(R.string.empty_page_title_cart).toUpperCase(),
                BelritoApplication.instance.getResources().getString(R.string.empty_page_message_cart),
                null, null, false);
    }
}
