package app.shopify2;

import app.shopify.ApiModels;

import app.request.filter.FieldSelector;

import java.util.HashSet;
import java.util.Set;

/**
 * Selects the full set of checkout fields, including custom attributes and shipping rates.
 */
public class CheckoutFullQuery implements ApiModels.QueryBuilderCallback {
    /**
     * Each block below opens and closes its own braces, so move or delete a block only as a whole.
     * A stray append or missing close shifts every later field into the wrong parent.
     */
    @Override
    public void define(ApiModels.QueryBuilder2 query) {
        query.startField("lineItemsSubtotalPrice");
        // Money fields need a subselection, so amount and currencyCode go inside their own braces
        // after the field name.
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("appliedGiftCards");
        query.builder.append('{');
        StringBuilder giftCardBuilder = query.builder;
        ApiModels.QueryNode<ApiModels.GiftCardQuery> giftCards = new ApiModels.GiftCardQuery(giftCardBuilder);
        giftCards.startField("balance");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        giftCardBuilder.append(',').append("currencyCode").append('}');
        giftCards.startField("amountUsed");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        giftCardBuilder.append(',').append("currencyCode").append('}');
        giftCards.startField("lastCharacters");
        giftCards.startField("presentmentAmountUsed");
        giftCardBuilder.append('{').append("amount").append(',').append("currencyCode").append('}');
        query.builder.append('}');

        query.startField("customAttributes");
        query.builder.append('{');
        query.builder.append("key").append(',').append("value");
        query.builder.append('}');

        query.startField("note");

        query.startField("webUrl");

        query.startField("email");

        query.startField("taxesIncluded");

        query.startField("taxExempt");

        query.startField("requiresShipping");

        query.startField("paymentDue");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("subtotalPrice");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("totalTax");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("ready");

        query.startField("currencyCode");

        query.startField("discountApplications");
        StringBuilder discountBuilder = query.builder;
        Set<String> discountArgs = new HashSet<>();
        // This count becomes the connection's "first" argument, so at most ten discount
        // applications are returned.
        Integer discountCount = 10;
        // 1 while no argument list was opened, 0 once "(" has been written
        int lineItemArgsEmpty = 1;
        int discountArgsEmpty;
        if (discountCount != null) {
            // The set exists to reject a repeated argument name. Only "first" is added here, so it
            // never throws as written.
            if (!discountArgs.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.b("Already specified argument ", "first"));
            }
            discountBuilder.append('(').append("first").append(':');
            query.builder.append(discountCount);
            discountArgsEmpty = 0;
        } else {
            discountArgsEmpty = 1;
        }
        // The closing parenthesis is written only if an argument list was opened. With a non-null
        // count it always is.
        if (discountArgsEmpty == 0) {
            discountBuilder.append(')');
        }
        query.builder.append('{');
        StringBuilder edgesBuilder = query.builder;
        // Connection results are reached through edges and then node. The two closing braces after
        // the node fields close node and edges, and the next line closes discountApplications.
        edgesBuilder.append("edges");
        edgesBuilder.append('{');
        FieldSelector selector = FieldSelector.INSTANCE;
        edgesBuilder.append("node");
        edgesBuilder.append('{');
        // The discount node's fields come from FieldSelector.INSTANCE, written between node's
        // braces.
        selector.b(new ApiModels.DiscountApplicationQuery(edgesBuilder));
        edgesBuilder.append('}').append('}');
        query.builder.append('}');

        query.startField("totalPrice");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("appliedGiftCards");
        query.builder.append('{');
        StringBuilder appliedCardBuilder = query.builder;
        ApiModels.QueryNode<ApiModels.GiftCardQuery> appliedCards = new ApiModels.GiftCardQuery(appliedCardBuilder);
        appliedCards.startField("balance");
        appliedCardBuilder.append('{');
        appliedCardBuilder.append("amount");
        appliedCardBuilder.append(',').append("currencyCode").append('}');
        appliedCards.startField("amountUsed");
        appliedCardBuilder.append('{');
        appliedCardBuilder.append("amount");
        appliedCardBuilder.append(',').append("currencyCode").append('}');
        appliedCards.startField("lastCharacters");
        appliedCards.startField("presentmentAmountUsed");
        appliedCardBuilder.append('{').append("amount").append(',').append("currencyCode").append('}');
        query.builder.append('}');

        query.startField("shippingAddress");
        query.builder.append('{');
        ApiModels.AddressQuery address = new ApiModels.AddressQuery(query.builder);
        address.startField("formattedArea");
        address.startField("company");
        address.startField("address1");
        address.startField("countryCodeV2");
        address.startField("address2");
        address.startField("city");
        address.startField("province");
        address.startField("country");
        address.startField("zip");
        address.startField("firstName");
        address.startField("lastName");
        address.startField("name");
        address.startField("phone");
        query.builder.append('}');

        query.startField("availableShippingRates");
        query.builder.append('{');
        StringBuilder ratesBuilder = query.builder;
        // Braces passed to these helpers must balance: two are opened here and two are closed by
        // the last two calls. The block's own brace is closed after them.
        ratesBuilder.append("ready").append(',').append("shippingRates").append('{');
        ratesBuilder.append("handle").append(',').append("price").append('{');
        ratesBuilder.append("amount").append(',').append("currencyCode").append('}');
        ratesBuilder.append(',').append("title").append('}');
        query.builder.append('}');

        query.startField("shippingLine");
        query.builder.append('{');
        StringBuilder shippingLineBuilder = query.builder;
        shippingLineBuilder.append("handle").append(',').append("price").append('{');
        shippingLineBuilder.append("amount").append(',').append("currencyCode").append('}');
        shippingLineBuilder.append(',').append("title");
        query.builder.append('}');

        query.startField("lineItems");
        StringBuilder lineItemsBuilder = query.builder;
        Set<String> lineItemArgs = new HashSet<>();
        // At most 250 line items are requested. Items beyond that are not in the result.
        Integer lineItemCount = 250;
        if (lineItemCount != null) {
            if (!lineItemArgs.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.b("Already specified argument ", "first"));
            }
            lineItemsBuilder.append('(').append("first").append(':');
            query.builder.append(lineItemCount);
            // This flag was declared before the discount block and is set only here. The ')' below
            // depends on it.
            lineItemArgsEmpty = 0;
        }
        if (lineItemArgsEmpty == 0) {
            lineItemsBuilder.append(')');
        }
        query.builder.append('{');
        StringBuilder itemsBuilder = query.builder;
        // Line items also select each edge's cursor before the node.
        itemsBuilder.append("edges").append('{').append("cursor").append(',');
        itemsBuilder.append("node");
        itemsBuilder.append('{');
        ApiModels.CheckoutLineItemQuery lineItem = new ApiModels.CheckoutLineItemQuery(itemsBuilder);
        lineItem.startField("title");
        lineItem.startField("quantity");
        // Product fields from ProductFragmentWriter sit between quantity and discountAllocations
        // inside the node.
        lineItem.variant(new ProductFragmentWriter());
        lineItem.startField("discountAllocations");
        itemsBuilder.append('{');
        itemsBuilder.append("allocatedAmount").append('{').append("currencyCode").append(',');
        // These four closing braces balance the ones opened for edges, node, discountAllocations
        // and allocatedAmount. The next line closes lineItems.
        itemsBuilder.append("amount").append('}').append('}').append('}').append('}');
        query.builder.append('}');
    }
}
