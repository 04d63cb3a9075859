package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonCreateOrderActivity;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.callbacks.ActionClickListener3;
import app.callbacks.ClickActionListener;
import app.callbacks.ItemClickListener;
import app.callbacks.NavigationClickListener4;
import app.callbacks.ToolbarClickListener2;
import app.listeners.DeferredUiTask;
import app.listeners.ReviewPriceUpdater;
import app.listeners.ShippingResultTask2;
import app.shopify.ApiModels;
import app.shopify2.CheckoutCompleteHandler;
import app.shopify2.ShopifyApi;
import com.shopify.graphql.support.ID;

/**
 * The review step of the native checkout: the shipping address, the shipping rate (its row opens
 * CommonSelectShippingActivity, request 500), the order note (CommonOrderNoteActivity, request 800)
 * and the checkout's totals, with the button that goes on to payment. Its row and button
 * listeners and the address / rate tasks of the first commit read and call the members here.
 */
public class CommonReviewFragment extends BaseFragment {

    public View loadingView;
    /** The loading overlay under its other names. */
    public View progressView;
    public View progressBar;
    public View submitButton;
    public ScrollView scrollView;
    public TextView addressText;
    public TextView shippingTitleText;
    public TextView shippingPriceText;
    public TextView subtotalText;
    public TextView taxText;
    public TextView totalText;
    public TextView noteText;

    /** True when the order is placed with the checkout's own contact (its e-mail and phone). */
    public boolean hasCheckout;
    public boolean useCheckoutInfo;
    /** The payment key the order is placed with; nothing is placed while it is empty. */
    public String checkoutKey = "";
    public String reviewText = "";

    /** The shipping rate picked on CommonSelectShippingActivity and its price. */
    public ApiModels.ShippingOption shippingRate;
    public double shippingPrice;
    public ApiModels.AddressItem shippingAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_review, container, false);
        loadingView = view.findViewById(R.id.progressLayout);
        progressView = loadingView;
        progressBar = loadingView;
        submitButton = view.findViewById(R.id.submitButton);
        scrollView = view.findViewById(R.id.scrollView);
        addressText = view.findViewById(R.id.addressTv);
        shippingTitleText = view.findViewById(R.id.shippingTitleTv);
        shippingPriceText = view.findViewById(R.id.shippingPriceTv);
        subtotalText = view.findViewById(R.id.subtotalTv);
        taxText = view.findViewById(R.id.taxTv);
        totalText = view.findViewById(R.id.totalTv);
        noteText = view.findViewById(R.id.noteTv);
        // The first commit's listeners of the step: pay, the address row (request 200), the
        // shipping rate (request 500), the order note (request 800) and back.
        submitButton.setOnClickListener(new ActionClickListener3(this, 5));
        addressText.setOnClickListener(new ClickActionListener(this, 5));
        ItemClickListener rateRow = new ItemClickListener(this, 5);
        shippingTitleText.setOnClickListener(rateRow);
        shippingPriceText.setOnClickListener(rateRow);
        noteText.setOnClickListener(new NavigationClickListener4(this, 4));
        view.findViewById(R.id.backButton).setOnClickListener(new ToolbarClickListener2(this, 5));
        setShippingAddress(BelritoApplication.instance.shippingAddress);
        showReview();
        return view;
    }

    /** Keeps and shows the address the order ships to. */
    public void setShippingAddress(ApiModels.AddressItem address) {
        shippingAddress = address;
        if (addressText != null) {
            addressText.setText(address == null ? "" : join(address.getName(), address.getAddress1(), address.getAddress2(),
                    join(address.getZip(), address.getCity()), address.getCountry()));
        }
    }

    /** The checkout must be fetched again while its shipping rates are still being computed. */
    public boolean shouldReloadCheckout() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        return checkout != null && checkout.getAvailableShippingRates() != null
                && !Boolean.TRUE.equals(checkout.getAvailableShippingRates().getReady());
    }

    /** Shows the checkout's shipping line, note and totals. */
    public void showReview() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout == null || totalText == null) {
            return;
        }
        ApiModels.ShippingOption line = checkout.getShippingLine();
        if (line != null) {
            shippingRate = line;
            shippingPrice = line.getPrice() == null ? 0 : Double.parseDouble(line.getPrice().getAmount());
            shippingTitleText.setText(line.getTitle() != null ? line.getTitle() : "");
            shippingPriceText.setText(money(line.getPrice()));
        }
        noteText.setText(checkout.getNote() != null ? checkout.getNote() : "");
        subtotalText.setText(money(checkout.getSubtotalPrice()));
        taxText.setText(money(checkout.getTotalTax()));
        totalText.setText(money(checkout.getTotalPrice()));
    }

    /**
     * Places the order with the card whose vault id is {@link #reviewText} (or {@link #checkoutKey},
     * the same key under the name the address callback reads): completes the checkout
     * paying {@code amount} with {@code billingAddress}; {@code idempotencyKey} (one per tap) keeps
     * a repeated request from paying twice. A paid checkout has placed its order: the basket and
     * checkout end as the web checkout ends them, and the order screen shows the order's name,
     * read before they end; a refused payment shows the reason and lets the button be tapped again.
     */
    public void submitReview(ID checkoutId, ApiModels.MoneyInput amount, String idempotencyKey,
                             ApiModels.AddressInput billingAddress) {
        ApiModels.CreditCardPaymentInput payment =
                new ApiModels.CreditCardPaymentInput(amount, idempotencyKey, billingAddress,
                        reviewText.isEmpty() ? checkoutKey : reviewText);
        BelritoApplication.instance.graphClient()
                .mutateGraph(ShopifyApi.buildCheckoutRequest(checkoutId, payment))
                .enqueue(new CheckoutCompleteHandler(checkoutId, payment, (success, payload) -> {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        progressBar.setVisibility(View.GONE);
                        submitButton.setEnabled(true);
                        if (success) {
                            ApiModels.Payment paid = payload != null && payload.length > 0 ? (ApiModels.Payment) payload[0] : null;
                            ApiModels.Basket placed = paid != null ? paid.getCheckout() : null;
                            String orderName = placed != null && placed.getOrder() != null ? placed.getOrder().getName() : "";
                            ShopUtils.setCheckoutId(null);
                            BelritoApplication.instance.checkout = null;
                            BelritoApplication.instance.clearCart();
                            activity.startActivity(new Intent(activity, CommonCreateOrderActivity.class).putExtra("orderName", orderName));
                            // The paid checkout's screens close under the order screen.
                            activity.finish();
                        } else {
                            new DialogHelper(activity).showErrorDialog(
                                    getString(R.string.application_alert_title_an_error_occurred),
                                    payload != null && payload.length > 0 ? String.valueOf(payload[0]) : "",
                                    getString(R.string.button_title_ok), null, false);
                        }
                    });
                }));
    }

    /** {@link #submitReview}, under the name the signed-in customer's address callback uses. */
    public void updateCheckout(ID checkoutId, ApiModels.MoneyInput amount, String idempotencyKey,
                               ApiModels.AddressInput billingAddress) {
        submitReview(checkoutId, amount, idempotencyKey, billingAddress);
    }

    /** The host activity, or the application while the fragment is detached (for dialogs' texts). */
    public Context getSafeContext() {
        Activity activity = getActivity();
        return activity != null ? activity : BelritoApplication.instance;
    }

    /**
     * The screens the rows opened answer: a chosen address (CommonChooseAdressActivity, 200) goes
     * on the checkout, a chosen rate (CommonSelectShippingActivity, 500, its "shipppingRate") becomes
     * the checkout's shipping line; a saved note (CommonOrderNoteActivity, 800) is on the held
     * checkout already.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 200) {
            changeShippingAddress();
        } else if (requestCode == 500 && resultCode == 500 && data != null && data.getBundleExtra("shipppingRate") != null) {
            applyShippingRate((ApiModels.ShippingOption) data.getBundleExtra("shipppingRate").getSerializable("shipppingRate"));
        } else {
            showReview();
        }
    }

    /** The chosen rate is shown and sent as the checkout's shipping line (ReviewPriceUpdater). */
    public void applyShippingRate(ApiModels.ShippingOption rate) {
        if (rate == null) {
            return;
        }
        shippingRate = rate;
        shippingPrice = rate.getPrice() == null ? 0 : Double.parseDouble(rate.getPrice().getAmount());
        new ReviewPriceUpdater(this, rate.getPrice() == null ? "" : String.valueOf(rate.getPrice().getCurrencyCode())).run();
    }

    /**
     * The address chosen in the address book goes on the checkout (checkoutShippingAddressUpdateV2,
     * as the shipping step sends it); DeferredUiTask then shows it with the review. The store drops
     * the shipping line with the old address, so the rate is sent again for the new one.
     */
    public void changeShippingAddress() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        ApiModels.AddressItem chosen = BelritoApplication.instance.selectedAddress;
        if (checkout == null || chosen == null) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        ShopifyApi.executeRequest(ShopifyApi.buildCheckoutRequest(checkout.getId(), BelritoApplication.instance.getBillingAddress()),
                (success, payload) -> {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        if (!success) {
                            new ShippingResultTask2(this, false, "review", payload).run();
                            return;
                        }
                        new DeferredUiTask(this, new Object[]{chosen}, 0).run();
                        if (shippingRate != null) {
                            applyShippingRate(shippingRate);
                        } else {
                            progressView.setVisibility(View.GONE);
                        }
                    });
                });
    }

    private static String money(ApiModels.Money money) {
        return money == null || money.getAmount() == null ? ""
                : ShopUtils.formatCurrency(Double.valueOf(money.getAmount()), String.valueOf(money.getCurrencyCode()));
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                builder.append(builder.length() > 0 ? ", " : "").append(part);
            }
        }
        return builder.toString();
    }
}
