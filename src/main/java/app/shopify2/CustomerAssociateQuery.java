/*
 * Writes one of two GraphQL mutation fields straight into the text of a mutation builder, chosen
 * by queryType. A queryType of 0 renews a customer access token, and any other value associates
 * the application's current checkout with the customer. Each branch opens its argument list and
 * selection set and closes both before returning, so the braces in the builder stay balanced.
 */
package app.shopify2;

import app.shopify.ApiModels;

import com.shopify.graphql.support.ID;

import com.belrito.BelritoApplication;

public final class CustomerAssociateQuery implements ApiModels.MutationWriter {
    public final int queryType;
    public final String token;

    @Override
    public final void define(ApiModels.GraphQlMutation mutation) {
        switch (this.queryType) {
            case 0:
                String str = this.token;
                mutation.startField("customerAccessTokenRenew");
                mutation.builder.append("(customerAccessToken:");
                // A null token throws NullPointerException here, after the field name has already
                // been written.
                ApiModels.QueryNode.appendQuotedString(mutation.builder, str.toString());
                mutation.builder.append(')');
                mutation.builder.append('{');
                // Selects "userErrors{field,message},customerAccessToken{accessToken,expiresAt}"
                // from the renewal payload.
                mutation.builder.append("userErrors").append('{').append("field").append(',').append("message").append('}').append(',').append("customerAccessToken").append('{').append("accessToken").append(',').append("expiresAt").append('}');
                mutation.builder.append('}');
                return;
            default:
                String str2 = this.token;
                // Requires BelritoApplication.instance.checkout to be set; a null checkout throws
                // NullPointerException before anything is written to the builder.
                ID checkoutId = BelritoApplication.instance.checkout.getId();
                mutation.startField("checkoutCustomerAssociateV2");
                mutation.builder.append("(checkoutId:");
                ApiModels.QueryNode.appendQuotedString(mutation.builder, checkoutId.toString());
                mutation.builder.append(",customerAccessToken:");
                ApiModels.QueryNode.appendQuotedString(mutation.builder, str2.toString());
                mutation.builder.append(')');
                mutation.builder.append('{');
                StringBuilder builder = mutation.builder;
                // The returned checkout's fields come from CheckoutSummaryQuery, which writes into
                // the same StringBuilder through a QueryBuilder2 wrapper inside checkout{...}.
                CheckoutSummaryQuery checkoutQuery = new CheckoutSummaryQuery();
                builder.append("checkout");
                builder.append('{');
                checkoutQuery.define(new ApiModels.QueryBuilder2(builder));
                builder.append('}');
                mutation.builder.append('}');
                return;
        }
    }

    public CustomerAssociateQuery(String token, int queryType) {
        this.queryType = queryType;
        this.token = token;
    }
}
