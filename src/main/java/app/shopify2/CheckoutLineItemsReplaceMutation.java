package app.shopify2;

import com.belrito.BelritoApplication;

import app.graphql.CheckoutId;
import app.graphql.GraphQlStringUtil;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.LineItemInput;
import app.shopify.ApiModels.MutationWriter;
import app.writers.ListFieldWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes checkoutLineItemsReplace with the line items and checkout id. It selects the checkout
 * summary and then userErrors with code, field and message.
 */
public final class CheckoutLineItemsReplaceMutation implements MutationWriter {
    public final ArrayList lineItems;

    public CheckoutLineItemsReplaceMutation(ArrayList lineItems) {
        this.lineItems = lineItems;
    }

    @Override
    public final void write(GraphQlMutation mutation) {
        List lineItems = this.lineItems;
        // The checkout id is read when the mutation is written, so the application's checkout must
        // already be set.
        CheckoutId id = BelritoApplication.instance.checkout.getId();
        mutation.beginField("checkoutLineItemsReplace");
        StringBuilder builder = mutation.builder.append("(lineItems:");
        builder.append('[');
        // The separator is empty before the first item, so items are comma-joined. For example, A
        // and B give [A,B], and an empty list writes [].
        String separator = "";
        for (LineItemInput item : (List<LineItemInput>) lineItems) {
            StringBuilder sb = mutation.builder.append(separator);
            item.appendTo(sb);
            separator = ",";
        }
        mutation.builder.append(']');
        mutation.builder.append(",checkoutId:");
        GraphQlStringUtil.appendEscaped(mutation.builder, id.value);
        mutation.builder.append(')');
        mutation.builder.append('{');
        StringBuilder builder2 = mutation.builder;
        CheckoutSummaryQuery summary = new CheckoutSummaryQuery();
        builder2.append("checkout");
        builder2.append('{');
        ListFieldWriter.append(builder2, summary, '}', ',', "userErrors");
        androidx.constraintlayout.core.state.m_2.a(builder2, '{', "code", ',', "field");
        androidx.constraintlayout.core.state.l_2.a(builder2, ',', "message", '}');
        // Closes the selection brace opened after the arguments. Every nested brace above must
        // stay balanced.
        mutation.builder.append('}');
    }
}
