/*
 * Writes the checkoutLineItemsReplace mutation for the application's current checkout into a
 * GraphQlMutation builder. Each LineItemInput appends itself to the shared StringBuilder inside a
 * comma-separated lineItems list, and the checkout id follows as a quoted string. The selection
 * asks for the checkout with CheckoutSummaryQuery's fields, plus userErrors with code, field and
 * message.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.LineItemInput;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder2;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutLineItemsReplaceMutation implements MutationWriter {
    public final ArrayList lineItems;

    public CheckoutLineItemsReplaceMutation(ArrayList lineItems) {
        this.lineItems = lineItems;
    }

    @Override
    public final void define(GraphQlMutation mutation) {
        List lineItems = this.lineItems;
        ID id = BelritoApplication.instance.checkout.getId();
        mutation.beginField("checkoutLineItemsReplace");
        StringBuilder builder = mutation.builder.append("(lineItems:");
        builder.append('[');
        // A comma goes before every item except the first, and an empty list writes lineItems:[].
        String separator = "";
        for (LineItemInput item : (List<LineItemInput>) lineItems) {
            StringBuilder sb = mutation.builder.append(separator);
            item.appendTo(sb);
            separator = ",";
        }
        mutation.builder.append(']');
        mutation.builder.append(",checkoutId:");
        // The ID is written through toString and quoted by the Shopify GraphQL support library's
        // Query.appendQuotedString.
        Query.appendQuotedString(mutation.builder, id.toString());
        mutation.builder.append(')');
        mutation.builder.append('{');
        StringBuilder builder2 = mutation.builder;
        CheckoutSummaryQuery summary = new CheckoutSummaryQuery();
        builder2.append("checkout");
        builder2.append('{');
        summary.define(new QueryBuilder2(builder2));
        builder2.append('}').append(',').append("userErrors");
        builder2.append('{').append("code").append(',').append("field");
        builder2.append(',').append("message").append('}');
        mutation.builder.append('}');
    }
}
