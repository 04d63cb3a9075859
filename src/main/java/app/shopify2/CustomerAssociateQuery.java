package app.shopify2;

import com.belrito.BelritoApplication;

/**
 * Writes one of two mutation bodies into mutation.a, chosen by queryType.
 */
public final class CustomerAssociateQuery implements ea.o_2.x7_2 {
    public final int queryType;
    public final String token;

    @Override
    public final void c(ea.o_2.w7_2 mutation) {
        // 0 renews the customer access token. Any other value associates the token with the
        // current checkout.
        switch (this.queryType) {
            case 0:
                String str = this.token;
                mutation.b("customerAccessTokenRenew");
                mutation.a.append("(customerAccessToken:");
                ha.g_2.a(mutation.a, str.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                mutation.a.append("userErrors").append('{').append("field").append(',').append("message").append('}').append(',').append("customerAccessToken").append('{').append("accessToken").append(',').append("expiresAt").append('}');
                mutation.a.append('}');
                return;
            default:
                String str2 = this.token;
                // The checkout is read when the query is written, not when this object is built.
                // It must already be set by then.
                ha.e_2 checkoutId = BelritoApplication.instance.checkout.getId();
                mutation.b("checkoutCustomerAssociateV2");
                mutation.a.append("(checkoutId:");
                ha.g_2.a(mutation.a, checkoutId.a);
                mutation.a.append(",customerAccessToken:");
                ha.g_2.a(mutation.a, str2.toString());
                mutation.a.append(')');
                mutation.a.append('{');
                StringBuilder builder = mutation.a;
                // The nested checkout selection reuses the fields written by CheckoutSummaryQuery.
                CheckoutSummaryQuery checkoutQuery = new CheckoutSummaryQuery();
                builder.append("checkout");
                builder.append('{');
                checkoutQuery.c(new ea.o_2.m2_2(builder));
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
