/*
 * One class that serves three unrelated callback interfaces, reading its two Object fields as
 * different types for each. As ProductsCallback it takes a filters activity and a BooleanListener.
 * As MutationWriter it takes a CheckoutId and an access token and writes a customerAddressDelete
 * mutation. As BoolCallback it takes an order adapter handler and a dialog. An instance works only
 * through the interface that matches what its constructor was given.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.OrderDetailShopifyAdapter;

import java.util.List;
import java.util.Objects;

import analytics.BooleanListener;
import analytics.BoolCallback;
import analytics.ProductsCallback;
import app.listener.OrderDialogRunnable;
import app.shopify.ApiModels;
import querybuilder.CheckoutId;
import querybuilder.GraphQlStringUtil;

public final class FilterCallbackHandler implements ProductsCallback, BoolCallback, ApiModels.MutationWriter {
    public final Object target;
    public final Object listener;

    public FilterCallbackHandler(Object target, Object listener) {
        this.target = target;
        this.listener = listener;
    }

    // ProductsCallback.onProductsLoaded
    @Override
    public void onProductsLoaded(List list, String s, Integer integer, Boolean b, List list1, int i) {
        CommonFiltersActivity activity = (CommonFiltersActivity) target;
        BooleanListener listener = (BooleanListener) this.listener;
        int count = CommonFiltersActivity.requestCode;
        Objects.requireNonNull(activity);
        // Posting to a main-looper Handler always queues the runnable, even when this is called on
        // the main thread. The runnable's arguments are reordered from the callback's: products,
        // second list, int, string, boolean.
        new Handler(Looper.getMainLooper()).post(new FilterApplyRunnable(activity, list, list1, i, s, b, listener));
    }

    // ApiModels.MutationWriter.write
    @Override
    public void write(ApiModels.GraphQlMutation mutation) {
        CheckoutId checkoutId = (CheckoutId) target;
        String token = (String) this.listener;
        // The arguments go in a fixed order inside parentheses: id first, then
        // customerAccessToken, each written through GraphQlStringUtil.appendQuoted. The selection
        // block in braces follows.
        mutation.appendField("customerAddressDelete");
        mutation.builder.append("(id:");
        GraphQlStringUtil.appendQuoted(mutation.builder, checkoutId.id);
        mutation.builder.append(",customerAccessToken:");
        GraphQlStringUtil.appendQuoted(mutation.builder, token.toString());
        mutation.builder.append(')');
        mutation.builder.append('{');
        StringBuilder builder = mutation.builder;
        androidx.constraintlayout.core.state.p_2.a(builder, "deletedCustomerAddressId", ',', "customerUserErrors", '{');
        androidx.constraintlayout.core.state.p_2.a(builder, "code", ',', "field", ',');
        builder.append("message").append('}');
        // This closes the brace opened right after the argument list.
        mutation.builder.append('}');
    }

    // BoolCallback.onResult
    @Override
    public void onResult(boolean success) {
        OrderDetailShopifyAdapter.OrderActionHandler adapter = (OrderDetailShopifyAdapter.OrderActionHandler) target;
        // adapter.context must be a BelritoBaseActivity. The handler, dialog and success flag go
        // to an OrderDialogRunnable on that activity's UI thread.
        AlertDialog dialog = (AlertDialog) this.listener;
        ((BelritoBaseActivity) adapter.context).runOnUiThread(new OrderDialogRunnable(adapter, dialog, success));
    }
}
