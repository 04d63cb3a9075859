/*
 * Turns a click into one of three actions chosen by mode, and the types of target and value must
 * match that mode. Mode 0 removes an applied gift card from the basket's checkout through a
 * GraphQL mutation and reports the outcome to an ActionCallback. Mode 1 deletes an address through
 * the address adapter's activity. Any other mode closes a dialog and then runs a Runnable.
 */
package app.callbacks;

import android.os.Handler;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;

import analytics.DialogHelper;
import analytics.ShopUtils;
import app.shopify.GraphCall;
import com.shopify.graphql.support.ID;
import app.queries.RemoveGiftCardQuery;
import com.belrito.R;
import app.shopify.GraphClient;
import app.shopify.ApiModels;
import app.shopify2.RemoveGiftCardHandler;
import app.shopify2.ResultCallback2;
import app.tasks.ActionCallback;

public final class ActionClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object value;

    public ActionClickHandler(Object target, Object value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CommonBasketActivity basket = (CommonBasketActivity) target;
                ApiModels.AppliedGiftCard lineItem = (ApiModels.AppliedGiftCard) value;
                // The loading view is shown before any check, so every path after it, including
                // the early failures, ends by reporting to the callback.
                basket.loadingView.setVisibility(View.VISIBLE);
                ID checkoutId = lineItem.getId();
                ResultCallback2 callback = new ActionCallback(basket, 1);
                // With no network the mutation is never sent, and the callback gets a failure
                // whose only parameter is the localized no-internet message.
                if (!ShopUtils.isNetworkConnected(basket)) {
                    callback.onResult(false, new Object[]{BelritoApplication.instance.getResources().getString(R.string.application_alert_message_no_internet_content)});
                } else {
                    BelritoApplication application = BelritoApplication.instance;
                    // Without an access token the callback gets a failure with an empty parameter
                    // array, so there is no message to show.
                    if (application.accessToken == null) {
                        callback.onResult(false, new Object[0]);
                    } else {
                        GraphClient engine = application.getGraphClient();
                        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.getContextList(), new RemoveGiftCardQuery(checkoutId));
                        GraphCall call = engine.mutateGraph(mutation);
                        // The handler keeps the mutation and the checkout's id (which it stores
                        // on success; the card's id would not restore the checkout), and the
                        // callback until the response arrives.
                        RemoveGiftCardHandler handler = new RemoveGiftCardHandler(mutation, callback, application.checkout.getId());
                        ((GraphCall) call).enqueue(handler);
                    }
                }
                break;
            case 1:
                CommonChooseAdressActivity.AddressAdapter adapter = (CommonChooseAdressActivity.AddressAdapter) target;
                ApiModels.AddressItem address = (ApiModels.AddressItem) value;
                // The delete runs on the UI thread of the activity that owns the adapter, because
                // the click may be handled by the adapter rather than the activity.
                adapter.outer.runOnUiThread(new AddressDeleteRunnable(adapter, address, 0));
                break;
            default:
                DialogHelper helper = (DialogHelper) target;
                Runnable action = (Runnable) value;
                helper.dialogBuilder.dialog.dismiss();
                // The Handler is created on the thread that handles the click, and it runs the
                // action half a second later, after the dialog has been dismissed.
                new Handler().postDelayed(action, 500);
                break;
        }
    }
}
