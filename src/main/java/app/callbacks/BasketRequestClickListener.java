/*
 * Click handler for the basket screen that sends a checkout mutation through the GraphQL client.
 * Both of its early failures and the mutation handler go to one LanguageShopCallback, built from
 * the stored query and source strings.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import analytics.ShopUtils;
import app.request.filter.ExtractorRequestFilter;
import app.shopify.ApiModels;
import app.shopify.GraphCall;
import app.shopify2.MutationResultHandler;
import com.belrito.R;

/**
 * Shows the loading view and starts the basket mutation, reporting failures to the callback.
 */
public final class BasketRequestClickListener implements View.OnClickListener {
    public final CommonBasketActivity activity;
    public final String query;
    public final String source;

    @Override
    public final void onClick(View view) {
        LanguageShopCallback callback;
        CommonBasketActivity activityBasket = activity;
        String str = query;
        String str2 = source;

        // The loading view is shown first. LanguageShopCallback hides it on every result it gets,
        // including the two early failures below.
        activityBasket.loadingView.setVisibility(View.VISIBLE);
        callback = new LanguageShopCallback(activityBasket, str, str2);
        // With no network, the callback gets false and a one-element array holding the localized
        // no-internet message, and no request is sent.
        if (!ShopUtils.isNetworkConnected(activityBasket)) {
            String string = BelritoApplication.instance.getResources().getString(R.string.application_alert_message_no_internet_content);
            Object[] objArr = new Object[1];
            objArr[0] = string;
            callback.onResult(false, objArr);
            return;
        }
        BelritoApplication belritoApplication = BelritoApplication.instance;
        // If the application has no checkout, the callback gets false with an empty array and no
        // mutation is built.
        if (belritoApplication.checkout == null) {
            callback.onResult(false, new Object[0]);
            return;
        }

        ApiModels.GraphQlMutation writer = ApiModels.buildMutation(ShopUtils.getContextList(), ExtractorRequestFilter.INSTANCE_M);
        // The handler gets the mutation, the callback and kind 1, and is the listener the enqueued
        // call reports to.
        MutationResultHandler mutationResultHandler = new MutationResultHandler(writer, callback, 1);
        GraphCall b = BelritoApplication.instance.getGraphClient().mutateGraph(writer);
        GraphCall requestCall = b;
        requestCall.enqueue(mutationResultHandler);
    }

    public BasketRequestClickListener(CommonBasketActivity activity, String str, String str2) {
        this.activity = activity;
        this.query = str;
        this.source = str2;
    }
}
