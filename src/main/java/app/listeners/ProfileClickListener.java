package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonLoyaltyActivity;
import com.belrito.base.activity.CommonProfileDetailActivity;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import com.belrito.R;
import app.callbacks.ActionClickHandler;
import app.callbacks.MultiActionClickListener;
import app.callbacks.NavigationRunnable;
import model.FeatureFlags;

/**
 * Mode 0 handles profile rows, with value as the row type string. Any other mode dismisses the
 * DialogHelper target's dialog and then runs the Runnable value.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object value;

    public ProfileClickListener(Object target, Object value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CommonProfileFragment fragment = (CommonProfileFragment) target;
                String type = (String) value;
                // Only profile and loyalty rows are tracked as page views, and tracking happens
                // before navigation.
                if ("TYPE_PROFILE".equals(type)) {
                    AnalyticsTracker.getInstance().trackPageWithId("profile", null);
                } else if ("TYPE_LOYALTY".equals(type)) {
                    AnalyticsTracker.getInstance().trackPageWithId("loyalty", null);
                }
                // Unlike the checks above, this call requires a non-null type.
                if (type.equals("TYPE_ADDRESS")) {
                    Intent intent = new Intent(fragment.getActivity(), CommonChooseAdressActivity.class);
                    intent.putExtra("from", "MY_ACCOUNT");
                    fragment.startActivity(intent);
                } else if (type.equals("TYPE_LOYALTY")) {
                    Context context = fragment.getFragmentContext();
                    // With loyalty disabled, the click does nothing beyond the tracking above.
                    if (FeatureFlags.isLoyaltyEnabled()) {
                        Intent intent = new Intent(context, CommonLoyaltyActivity.class);
                        context.startActivity(intent);
                    }
                } else if (type.equals("TYPE_DELETE_ACCOUNT")) {

                    // When account deletion is enabled, a confirmation dialog is shown. Otherwise
                    // a message screen opens with a prefilled deletion subject and body.
                    if (SessionManager.getAppConfig(io.realm.Realm.getDefaultInstance()).isAccountDeletionEnabled()) {
                        Context context = fragment.getFragmentContext();
                        DialogHelper dialog = new DialogHelper(context);
                        // The task is built before the dialog so that the OK button can run it
                        // after confirmation.
                        NavigationRunnable task =  new NavigationRunnable(fragment, 2);
                        // Without a context, no dialog appears and the click has no effect.
                        if (context != null) {
                            dialog.dialogBuilder = new BelritoAlertDialogBuilder(
                                    context,
                                    BelritoApplication.instance.getResources().getString(R.string.chat_alert_title_warning_account_deletion).toUpperCase(),
                                    BelritoApplication.instance.getResources().getString(R.string.chat_alert_message_warning_account_deletion),
                                    null,
                                    null,
                                    R.drawable.warning_icon,
                                    -1);
                            // The buttons are styled after show(), and each one is configured only
                            // if present.
                            dialog.dialogBuilder.show();
                            DialogHelper.applyFonts(dialog.dialogBuilder, dialog.context);
                            if (dialog.dialogBuilder.getPositiveButton() != null) {
                                dialog.dialogBuilder.getPositiveButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_ok).toUpperCase());
                                DialogHelper.styleButtonSecondary(dialog.context, dialog.dialogBuilder.getPositiveButton());
                                // OK sits on the positive button and is styled secondary, while
                                // Cancel on the negative button is styled primary.
                                dialog.dialogBuilder.getPositiveButton().setOnClickListener(new ActionClickHandler(dialog, task, 2));
                                dialog.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
                            }
                            if (dialog.dialogBuilder.getNegativeButton() != null) {
                                LinearLayout.LayoutParams layoutButton = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // The 8 dp side margins are converted for the screen density, for
                                // example 16 px at density 2.
                                layoutButton.setMargins(ShopUtils.dpToPixels(dialog.context, 8), 0, ShopUtils.dpToPixels(dialog.context, 8), 0);
                                dialog.dialogBuilder.negativeButtonLayout.setLayoutParams(layoutButton);
                                dialog.dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
                                dialog.dialogBuilder.getNegativeButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel).toUpperCase());
                                DialogHelper.styleButtonPrimary(dialog.context, dialog.dialogBuilder.getNegativeButton());
                                dialog.dialogBuilder.getNegativeButton().setOnClickListener(new MultiActionClickListener(dialog, 1));
                            }
                        }
                    }else {
                        Intent intent = new Intent(fragment.getFragmentContext(), MessageScreenActivity.class);
                        intent.putExtra("subject", fragment.getString(R.string.message_account_delete_subject));
                        intent.putExtra("content", fragment.getString(R.string.message_account_delete_body));
                        intent.putExtra("type", "account_delation");
                        fragment.startActivity(intent);
                    }
                } else {
                    // Any other type, including TYPE_PROFILE, opens the detail screen with the
                    // type passed as "from".
                    Intent intent = new Intent(fragment.getActivity(), CommonProfileDetailActivity.class);
                    intent.putExtra("from", type);
                    fragment.startActivity(intent);
                }
                break;
            }
            default:
                DialogHelper helper = (DialogHelper) target;
                Runnable action = (Runnable) value;
                helper.dialogBuilder.alertDialog.dismiss();
                // The action runs 500 ms after dismissal, on the looper of the thread that handled
                // the click.
                new Handler().postDelayed(() -> action.run(), 500);
        }
    }
}
