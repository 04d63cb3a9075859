package tasks;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;

/**
 * Writes {@code checkoutShippingAddressUpdateV2(shippingAddress, checkoutId)} for the shipping form
 * (ShopifyApi.buildCheckoutRequest, kind 2): the checkout comes back with its address, readiness and
 * the prices the review step shows, with the checkout user errors.
 */
public final class CheckoutInputWriter implements ApiModels.MutationWriter {
    public final ID checkoutId;
    public final ApiModels.AddressInput address;
    public final int kind;

    public CheckoutInputWriter(ID checkoutId, ApiModels.AddressInput address, int kind) {
        this.checkoutId = checkoutId;
        this.address = address;
        this.kind = kind;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutShippingAddressUpdateV2");
        mutation.builder.append("(shippingAddress:");
        address.appendTo(mutation.builder);
        mutation.builder.append(",checkoutId:");
        Query.appendQuotedString(mutation.builder, checkoutId.toString());
        mutation.builder.append("){checkout{id,ready,shippingAddress{id,address1,city,province,zip,country},"
                + "subtotalPrice{amount,currencyCode},totalTax{amount,currencyCode},totalPrice{amount,currencyCode}},"
                + "checkoutUserErrors{code,field,message}}");
    }
}
