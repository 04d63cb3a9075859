/*
 * Turns the address from a successful lookup into an AddressInput and stores it in the caller's
 * one-element holder array. Then it either posts a ReviewEvent or, when the fragment has a
 * checkout, updates that checkout with its id, amount due, currency and the product id.
 */
package app.listeners;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import app.shopify2.ResultCallback3;
import app.shopify.ApiModels;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import events.ReviewEvent;
import org.greenrobot.eventbus.EventBus;

public final class ReviewResultCallback implements ResultCallback3 {
    public final CommonReviewFragment fragment;
    public final ApiModels.AddressInput[] reviewHolder;
    public final String productId;

    public ReviewResultCallback(CommonReviewFragment fragment,
                                ApiModels.AddressInput[] reviewHolder,
                                String productId) {
        this.fragment = fragment;
        this.reviewHolder = reviewHolder;
        this.productId = productId;
    }

    @Override
    public void onResult(boolean success, Object[] results) {
        CommonReviewFragment f = fragment;
        ApiModels.AddressInput[] holder = reviewHolder;
        String pid = productId;
        // A failure or null results return before the holder is touched, so it keeps its previous
        // content.
        if (!success || results == null) return;

        ApiModels.AddressItem addressItem = (ApiModels.AddressItem) results[0];
        // Each address field is copied only when it is not null; fields the address lacks stay
        // unset in the input.
        ApiModels.AddressInput check = new ApiModels.AddressInput();
        if (addressItem.getAddress1() != null) {
            String val = String.valueOf(addressItem.getAddress1());
            check.address1 = Input.value(val);
        }
        if (addressItem.getAddress2() != null) {
            String val = String.valueOf(addressItem.getAddress2());
            check.address2 = Input.value(val);
        }
        if (addressItem.getCity() != null) {
            String val = String.valueOf(addressItem.getCity());
            check.city = Input.value(val);
        }
        if (addressItem.getCountry() != null) {
            String val = String.valueOf(addressItem.getCountry());
            check.country = Input.value(val);
        }
        if (addressItem.getPhone() != null) {
            String val = String.valueOf(addressItem.getPhone());
            check.phone = Input.value(val);
        }
        if (addressItem.getZip() != null) {
            String val = String.valueOf(addressItem.getZip());
            check.zip = Input.value(val);
        }
        if (addressItem.getFirstName() != null) {
            String val = String.valueOf(addressItem.getFirstName());
            check.firstName = Input.value(val);
        }
        if (addressItem.getLastName() != null) {
            String val = String.valueOf(addressItem.getLastName());
            check.lastName = Input.value(val);
        }

        // Writing into holder[0] hands the built address back through the array the caller passed
        // in.
        holder[0] = check;

        if (!f.hasCheckout) {
            // Without a checkout, the work ends with a ReviewEvent tagged "review" on the default
            // EventBus.
            EventBus.getDefault().post(new ReviewEvent("review"));
        } else {
            // The id, amount due and currency come from the application-wide checkout, not from
            // the results.
            ApiModels.Basket cart = BelritoApplication.instance.checkout;
            ID checkoutId = cart.getId();
            ApiModels.MoneyInput customerInfo = new ApiModels.MoneyInput(
                    cart.getPaymentDue().getAmount(), cart.getCurrencyCode());
            // The update runs only with a non-empty checkoutKey; otherwise the address is stored
            // but nothing is sent.
            if (!f.checkoutKey.equals("")) {
                f.updateCheckout(checkoutId, customerInfo, pid, holder[0]);
            }
        }
    }
}
