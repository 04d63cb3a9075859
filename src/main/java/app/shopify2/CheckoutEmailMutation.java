package app.shopify2;

import app.shopify.ApiModels;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Query;

/**
 * The e-mail change of the current checkout that ShopifyApi.fetchCollectionProducts sends:
 * {@code checkoutEmailUpdateV2(checkoutId,email)} with the checkout's user errors and summary. It is
 * the mutation-writer role of the merged app.callbacks.ShowcaseWebListener, which waits for its
 * screen (CommonShowcaseUrlActivity).
 */
public final class CheckoutEmailMutation implements ApiModels.MutationWriter {
    public final String email;

    public CheckoutEmailMutation(String email) {
        this.email = email;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutEmailUpdateV2");
        mutation.builder.append("(checkoutId:");
        Query.appendQuotedString(mutation.builder, BelritoApplication.instance.checkout.getId().toString());
        mutation.builder.append(",email:");
        Query.appendQuotedString(mutation.builder, email);
        mutation.builder.append("){checkoutUserErrors{code,message,field},checkout{");
        new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(mutation.builder));
        mutation.builder.append("}}");
    }
}
