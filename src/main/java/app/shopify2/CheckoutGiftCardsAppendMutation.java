/*
 * Builds the checkoutGiftCardsAppend mutation text for the current checkout and declares the gift
 * card code list as a query argument. write appends the field name, a bracketed, comma-separated
 * list of escaped codes and the checkout id taken from BelritoApplication's checkout. It then
 * appends a selection set that ends with a checkout block whose fields come from
 * CheckoutSummaryQuery. apply registers the same list with the query builder as a list of strings.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import app.graphql.CheckoutId;
import app.graphql.GraphQlStringUtil;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationWriter;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QueryBuilder2;
import app.shopify.ApiModels.QueryBuilderSpec;
import app.support.ValueTypes;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutGiftCardsAppendMutation implements QueryBuilderSpec, MutationWriter {
    public final ArrayList giftCardCodes;

    public CheckoutGiftCardsAppendMutation(ArrayList giftCardCodes) {
        this.giftCardCodes = giftCardCodes;
    }

    @Override
    public void write(GraphQlMutation graphQlWriter) {
        List list = this.giftCardCodes;
        // The checkout id is read each time write runs, so a checkout must already exist on the
        // application instance. The id is written through the same appendEscaped call as the
        // codes.
        CheckoutId id = BelritoApplication.instance.checkout.getId();
        graphQlWriter.beginField("checkoutGiftCardsAppend");
        StringBuilder builder = graphQlWriter.builder.append("(giftCardCodes:");
        builder.append('[');
        // The separator starts empty and becomes a comma after the first code. Two codes therefore
        // produce code,code inside the brackets, and an empty list produces [].
        String separator = "";
        for (String item : (List<String>) list) {
            StringBuilder sb = graphQlWriter.builder.append(separator);
            GraphQlStringUtil.appendEscaped(sb, item.toString());
            separator = ",";
        }
        graphQlWriter.builder.append(']');
        graphQlWriter.builder.append(",checkoutId:");
        GraphQlStringUtil.appendEscaped(graphQlWriter.builder, id.value);
        graphQlWriter.builder.append(')');
        graphQlWriter.builder.append('{');
        StringBuilder sb2 = graphQlWriter.builder;
        androidx.constraintlayout.core.state.p_2.a(sb2, "checkoutUserErrors", '{', "code", ',');
        sb2.append("field");
        sb2.append(',');
        sb2.append("message");
        sb2.append('}');
        CheckoutSummaryQuery checkoutSummaryQuery = new CheckoutSummaryQuery();
        sb2.append(',');
        sb2.append("checkout");
        sb2.append('{');
        // CheckoutSummaryQuery writes its fields straight into the shared builder through
        // QueryBuilder2, so the braces around it have to be appended here.
        QueryBuilder2 queryBuilder = new QueryBuilder2(sb2);
        checkoutSummaryQuery.appendTo(queryBuilder);
        sb2.append('}');
        graphQlWriter.builder.append('}');
    }

    @Override
    public void apply(QueryBuilder queryBuilder) {
        queryBuilder.addListField(this.giftCardCodes, ValueTypes.STRING);
    }
}
