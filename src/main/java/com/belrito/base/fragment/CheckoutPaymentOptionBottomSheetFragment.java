/*
 * Builds the sheet's rows from the payment options in the stored settings, read through a Realm
 * instance that onCreateView opens and onDestroyView closes. onStart pins the dialog window to the
 * bottom of the screen at full width. A row tap goes to choose, which records the option,
 * dismisses the sheet and hands the checkout to the host basket screen, so the sheet must be shown
 * from a CommonBasketActivity.
 */
package com.belrito.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.view.BelritoTextView;

import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;
import model.PaymentOption;

/**
 * The payment options sheet the basket's checkout button shows when the store offers payment
 * options: one row per enabled option (name, description, fee). An option paid online (card or
 * wallet) goes on to the web checkout, any other (cash on delivery, bank transfer) to the native
 * checkout; the chosen option's name is kept as the checkout's payment information.
 */
public class CheckoutPaymentOptionBottomSheetFragment extends DialogFragment {

    /**
     * Opened in onCreateView and owned by this sheet until onDestroyView closes it.
     */
    private Realm realm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment_options, container, false);
        LinearLayout list = root.findViewById(R.id.paymentOptionsLayout);
        realm = Realm.getDefaultInstance();
        for (PaymentOption option : SessionManager.getSettings(realm).getPaymentOptions()) {
            // Only an enabled value of "false" (any letter case) hides an option; a null or any
            // other value shows it.
            if ("false".equalsIgnoreCase(option.getEnabled())) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_payment_option, list, false);
            ((BelritoTextView) row.findViewById(R.id.paymentOptionName)).setText(option.getName());
            // A missing description becomes an empty string so the fee suffix below can still be
            // appended.
            String description = option.getDescription() != null ? option.getDescription() : "";
            // The fee is shown only when it is above zero; a null or zero fee leaves the
            // description as it is.
            if (option.getFee() != null && option.getFee() > 0) {
                description = description + " +" + ShopUtils.formatCurrency(option.getFee(), null);
            }
            ((BelritoTextView) row.findViewById(R.id.paymentOptionDescription)).setText(description);
            // Each lambda captures its own loop option, so every row chooses the option it shows.
            row.setOnClickListener(v -> choose(option));
            list.addView(row);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the dialog and its window exist, so the bottom gravity and width set
        // here apply to the shown sheet.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field keeps a repeated call from closing the instance twice.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    private void choose(PaymentOption option) {
        BelritoApplication.instance.checkoutInfo = option.getName();
        // The type match is exact and case-sensitive, so only "CREDIT_CARD" and "WALLET" pick the
        // web checkout.
        boolean web = "CREDIT_CARD".equals(option.getType()) || "WALLET".equals(option.getType());
        // The sheet is dismissed first; the checkout then starts on the host, which must still be
        // attached.
        dismiss();
        ((CommonBasketActivity) requireActivity()).startCheckout(web);
    }
}
