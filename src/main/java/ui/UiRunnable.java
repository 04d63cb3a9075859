package ui;

import android.view.View;
import android.widget.Toast;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.ReadyChecker;
import analytics.ShopWebViewClient;
import app.callbacks.AddressWebViewClient;
import app.queries.SchemaCallback;
import app.shopify.ApiModels;
import app.shopify.RetryPolicy;
import app.shopify.ShopifyResponse;
import kotlin.Unit;

/**
 * A step that a screen or web view client runs on the UI thread, one class for several callers:
 * the kind picks the step and the type that target is cast to. Kind 1: a CMS page's message
 * ({@code value}) shows as a toast. Kind 2 has two callers: on the basket screen, a checkout
 * created for a logged-in customer that cannot have it as their own (guest checkout, or no
 * customer token) stays a guest's checkout, and the basket shows it; on the shipping step, a
 * failed address save shows its error ({@code value}, the results) and lets the user try again.
 * Kind 3: the address screen's web checkout chose local pick-up, so its pick-up page shows.
 * Kind 4: the web checkout reached its thank-you page, so the checkout is read again (while it is
 * not ready, up to 3 tries, 1 s apart), its order is tracked as the purchase, and the client
 * leaves the checkout (ShopWebViewClient.refreshCart).
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public UiRunnable(Object target, int kind) {
        this(target, null, kind);
    }

    public UiRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                CommonPageFragment fragment = (CommonPageFragment) target;
                if (fragment.getActivity() != null && value != null) {
                    Toast.makeText(fragment.getActivity(), (String) value, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                if (target instanceof CommonBasketActivity) {
                    ((CommonBasketActivity) target).updateCheckoutView();
                    return;
                }
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                Object[] results = (Object[]) value;
                String message = (results == null || results.length == 0 || results[0] == null)
                        ? fragment.getString(R.string.ann_error_has_occured) : String.valueOf(results[0]);
                new DialogHelper(fragment.getHostContext()).showAlert(message,
                        fragment.getString(R.string.button_title_ok).toUpperCase(), fragment::hideProgress, false);
                return;
            }
            case 3: {
                AddressWebViewClient client = (AddressWebViewClient) target;
                client.activity.webViewLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 4: {
                ShopWebViewClient client = (ShopWebViewClient) target;
                ApiModels.Basket basket = BelritoApplication.instance.checkout;
                // With no checkout, or one without an id, no request is sent.
                if (basket != null && basket.getId() != null) {
                    ApiModels.QueryBuilder query = ApiModels.buildQuery(SchemaCallback.INSTANCE);
                    RetryPolicy retryPolicy = new RetryPolicy(3, 1000L, 1.2f, ReadyChecker.INSTANCE);
                    BelritoApplication.instance.getApi().createRequest(query).enqueue(null, retryPolicy, result -> {
                        trackOrder(result);
                        client.refreshCart();
                        return Unit.INSTANCE;
                    });
                }
                return;
            }
            default:
                // No caller builds another kind.
                return;
        }
    }

    /** Tracks the order of a checkout read that answered without errors. */
    private static void trackOrder(ShopifyResponse result) {
        if (result instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) result;
            if (!success.response.hasErrors && success.response.data instanceof ApiModels.ProductCollection) {
                Object node = ((ApiModels.ProductCollection) success.response.data).getNode();
                if (node instanceof ApiModels.Basket && ((ApiModels.Basket) node).getOrder() != null) {
                    EventTracker.getInstance().trackPurchase(((ApiModels.Basket) node).getOrder());
                }
            }
        }
    }
}
