package app.shopify2;

import app.shopify.ApiModels;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Query;

/**
 * The shipping-address change of the current checkout that ShopifyApi.buildCheckoutRequestFromInput
 * sends: {@code checkoutShippingAddressUpdateV2(shippingAddress:{...},checkoutId:"...")} with the
 * checkout summary and the checkout's user errors. It is the mutation-writer role of the merged
 * classes ShopifyApi names there (app.callbacks.MultiCallbackHandler, app.belrito.query.LoginCallback),
 * which wait for their screens (the address chooser, AppInitializer) before they can be built.
 */
public final class ShippingAddressMutation implements ApiModels.MutationWriter {
    public final ApiModels.AddressInput address;

    public ShippingAddressMutation(ApiModels.AddressInput address) {
        this.address = address;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation.builder.append("(shippingAddress:");
        address.appendTo(mutation.builder);
        mutation.builder.append(",checkoutId:");
        Query.appendQuotedString(mutation.builder, BelritoApplication.instance.checkout.getId().toString());
        mutation.builder.append("){checkout{");
        new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(mutation.builder));
        mutation.builder.append("},checkoutUserErrors{code,field,message}}");
    }
}
