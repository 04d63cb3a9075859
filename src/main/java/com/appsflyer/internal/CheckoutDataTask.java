package com.appsflyer.internal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify2.ResultCallback3;

/**
 * Two roles of the shipping step, by constructor, as ShopifyApi uses it: with a shipping rate it
 * writes {@code checkoutShippingLineUpdate(checkoutId, shippingRateHandle)} for the current checkout
 * (submitCheckoutUpdate), asking back the whole checkout; with a callback it is the error listener
 * of the delivery-options request, which reports false with the error's message (fetchDeliveryOptions).
 */
public final class CheckoutDataTask implements ApiModels.MutationWriter, Response.ErrorListener {
    public final ApiModels.ShippingOption rate;
    public final ResultCallback3 callback;

    public CheckoutDataTask(ApiModels.ShippingOption rate) {
        this.rate = rate;
        this.callback = null;
    }

    public CheckoutDataTask(ResultCallback3 callback) {
        this.rate = null;
        this.callback = callback;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutShippingLineUpdate");
        mutation.builder.append("(checkoutId:");
        Query.appendQuotedString(mutation.builder, BelritoApplication.instance.checkout.getId().toString());
        mutation.builder.append(",shippingRateHandle:");
        Query.appendQuotedString(mutation.builder, rate.getHandle());
        // Its answer becomes the app's checkout (ShippingLinesHandler), so it asks for the whole
        // checkout as the steps after it read it: the web page, the totals, the line and the rates.
        mutation.builder.append("){checkout{");
        ApiModels.QueryBuilder2 checkout = new ApiModels.QueryBuilder2(mutation.builder);
        new CheckoutSummaryQuery().define(checkout);
        checkout.startField("shippingLine");
        mutation.builder.append("{handle,title,price{amount,currencyCode}}");
        checkout.startField("availableShippingRates");
        mutation.builder.append("{ready,shippingRates{handle,title,price{amount,currencyCode}}}");
        mutation.builder.append("},checkoutUserErrors{code,field,message}}");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResult(false, error.getMessage());
    }
}
