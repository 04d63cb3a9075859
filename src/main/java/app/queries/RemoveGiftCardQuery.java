package app.queries;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;

/**
 * Writes the removal of an applied gift card from the current checkout (the basket's gift-card
 * remove button, ActionClickHandler mode 0):
 * {@code checkoutGiftCardRemoveV2(appliedGiftCardId,checkoutId)} with the checkout's user errors
 * and summary, which RemoveGiftCardHandler installs.
 */
public final class RemoveGiftCardQuery implements ApiModels.MutationWriter {
    /** The applied gift card to remove. */
    public final ID appliedGiftCardId;

    public RemoveGiftCardQuery(ID appliedGiftCardId) {
        this.appliedGiftCardId = appliedGiftCardId;
    }

    @Override
    public void define(ApiModels.GraphQlMutation mutation) {
        mutation.startField("checkoutGiftCardRemoveV2");
        mutation.builder.append("(appliedGiftCardId:");
        Query.appendQuotedString(mutation.builder, appliedGiftCardId.toString());
        mutation.builder.append(",checkoutId:");
        Query.appendQuotedString(mutation.builder, BelritoApplication.instance.checkout.getId().toString());
        mutation.builder.append("){checkoutUserErrors{code,message,field},checkout{id,");
        new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(mutation.builder));
        mutation.builder.append("}}");
    }
}
