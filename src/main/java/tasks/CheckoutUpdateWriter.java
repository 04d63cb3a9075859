package tasks;

import app.shopify.ApiModels;

/**
 * Writes {@code checkoutCreate(input)} for the basket (ShopifyApi.updateLineItems): its line items
 * and the buyer's country. It asks for what the checkout steps read afterwards: id, web URL,
 * readiness, the lines, the prices and the checkout user errors (CheckoutCreateHandler).
 */
public final class CheckoutUpdateWriter implements ApiModels.MutationWriter {
    public final ApiModels.CheckoutCreateInput input;

    public CheckoutUpdateWriter(ApiModels.CheckoutCreateInput input) {
        this.input = input;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutCreate");
        mutation.builder.append("(input:");
        input.appendTo(mutation.builder);
        mutation.builder.append("){checkout{id,webUrl,ready,requiresShipping,email,note,"
                + "lineItems(first:250){edges{node{id,title,quantity,variant{id}}}},"
                + "subtotalPrice{amount,currencyCode},totalTax{amount,currencyCode},totalPrice{amount,currencyCode}},"
                + "checkoutUserErrors{code,field,message}}");
    }
}
