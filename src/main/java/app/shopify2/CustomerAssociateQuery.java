package app.shopify2;

import com.shopify.graphql.support.ID;

import com.belrito.BelritoApplication;

/**
 * Writes one of two mutation bodies into mutation.a, chosen by queryType.
 */
public final class CustomerAssociateQuery implements ApiModels.MutationWriter {
    public final int queryType;
    public final String token;

    @Override
    public final void c(ApiModels.GraphQlMutation mutation) {
        // 0 renews the customer access token. Any other value associates the token with the
        // current checkout.
        switch (this.queryType) {
            case 0:
                String str = this.token;
                mutation.b("customerAccessTokenRenew");
                mutation.a.append("(customerAccessToken:");
                ApiModels.QueryNode.appendQuotedString(mutation.a, str.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                mutation.a.append("userErrors").append('{').append("field").append(',').append("message").append('}').append(',').append("customerAccessToken").append('{').append("accessToken").append(',').append("expiresAt").append('}');
                mutation.a.append('}');
                return;
            default:
                String str2 = this.token;
                // The checkout is read when the query is written, not when this object is built.
                // It must already be set by then.
                ID checkoutId = BelritoApplication.instance.checkout.getId();
                mutation.b("checkoutCustomerAssociateV2");
                mutation.a.append("(checkoutId:");
                ApiModels.QueryNode.appendQuotedString(mutation.a, checkoutId.toString());
                mutation.a.append(",customerAccessToken:");
                ApiModels.QueryNode.appendQuotedString(mutation.a, str2.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                StringBuilder builder = mutation.a;
                // The nested checkout selection reuses the fields written by CheckoutSummaryQuery.
                CheckoutSummaryQuery checkoutQuery = new CheckoutSummaryQuery();
                builder.append("checkout");
                builder.append('{');
                checkoutQuery.c(new ApiModels.QueryBuilder2(builder));
                builder.append('}');
                mutation.a.append('}');
                return;
        }
    }

    public CustomerAssociateQuery(String token, int queryType) {
        this.queryType = queryType;
        this.token = token;
    }
}
