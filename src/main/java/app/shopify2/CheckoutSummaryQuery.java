/*
 * Builds the shorter checkout selection through ApiModels.QueryBuilder2. It keeps totals, gift
 * cards, flags, discount applications, the shipping address and line items, but leaves out
 * customAttributes, availableShippingRates and shippingLine. All text goes into the single
 * StringBuilder query.builder, either through startField on query and on the nested query objects
 * or by direct appends, so statement order is text order. Every money field asks for amount and
 * currencyCode inside braces.
 */
package app.shopify2;

import app.shopify.ApiModels;

import java.util.HashSet;
import java.util.Set;

import selectors.DiscountNodeSelector;

/**
 * Selects the checkout fields without custom attributes and shipping rates.
 */
public class CheckoutSummaryQuery implements ApiModels.QueryBuilderCallback {
    @Override
    public void define(ApiModels.QueryBuilder2 query) {
        query.startField("lineItemsSubtotalPrice");
        query.builder.append('{');
        query.builder.append("amount").append(',').append("currencyCode");
        query.builder.append('}');

        query.startField("appliedGiftCards");
        query.builder.append('{');
        StringBuilder giftCardBuilder = query.builder;
        // giftCards is built over the same builder, so its startField calls and the literal
        // appends end up interleaved in one text.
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
        // Closes the appliedGiftCards selection that was opened before balance.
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
        // Always 10, so the else branch is not taken. After discountApplications the text gains
        // '(' then first ':' then 10 then ')', giving (first:10).
        Integer discountCount = 10;
        // 1 while no argument list was opened, 0 once "(" has been written
        int lineItemArgsEmpty = 1;
        int discountArgsEmpty;
        if (discountCount != null) {
            // The set is new, so add succeeds here. A second first in the same set would throw a
            // RuntimeException.
            if (!discountArgs.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }
            discountBuilder.append('(').append("first").append(':');
            query.builder.append(discountCount);
            discountArgsEmpty = 0;
        } else {
            discountArgsEmpty = 1;
        }
        // The closing parenthesis is written only if one was opened, so a null count leaves no
        // stray ')'.
        if (discountArgsEmpty == 0) {
            discountBuilder.append(')');
        }
        query.builder.append('{');
        StringBuilder edgesBuilder = query.builder;
        edgesBuilder.append("edges");
        edgesBuilder.append('{');
        DiscountNodeSelector selector = DiscountNodeSelector.INSTANCE;
        edgesBuilder.append("node");
        edgesBuilder.append('{');
        // The node's inner selection is left to DiscountNodeSelector, handed a query object over
        // the same builder between node{ and the closing braces.
        selector.b(new ApiModels.DiscountApplicationQuery(edgesBuilder));
        // These close node and edges. The append after them closes the selection opened after the
        // arguments.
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
        // Asks for thirteen address fields, from formattedArea through phone, all written to the
        // same builder inside the braces around this block.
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

        query.startField("lineItems");
        StringBuilder lineItemsBuilder = query.builder;
        Set<String> lineItemArgs = new HashSet<>();
        // Fixed at 250, which yields (first:250). It reuses lineItemArgsEmpty, declared with the
        // discount arguments and still 1 until the assignment below.
        Integer lineItemCount = 250;
        if (lineItemCount != null) {
            if (!lineItemArgs.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }
            lineItemsBuilder.append('(').append("first").append(':');
            query.builder.append(lineItemCount);
            lineItemArgsEmpty = 0;
        }
        if (lineItemArgsEmpty == 0) {
            lineItemsBuilder.append(')');
        }
        query.builder.append('{');
        StringBuilder itemsBuilder = query.builder;
        // Each edge asks for its cursor, then for the node whose selection is opened next.
        itemsBuilder.append("edges").append('{').append("cursor").append(',');
        itemsBuilder.append("node");
        itemsBuilder.append('{');
        ApiModels.CheckoutLineItemQuery lineItem = new ApiModels.CheckoutLineItemQuery(itemsBuilder);
        lineItem.startField("discountAllocations");
        // Here discountAllocations comes before title and quantity. This opens its selection and
        // that of allocatedAmount, which asks for currencyCode and then amount.
        itemsBuilder.append('{').append("allocatedAmount").append('{').append("currencyCode");
        // closingBuilder is the same builder, after the two '}' that close allocatedAmount and
        // discountAllocations. The later '}' pair on it closes node and edges.
        StringBuilder closingBuilder = itemsBuilder.append(',').append("amount").append('}').append('}');
        lineItem.startField("title");
        lineItem.startField("quantity");
        // ProductFragmentWriter fills the variant selection through lineItem.variant, before node
        // and edges are closed.
        lineItem.variant(new ProductFragmentWriter());
        closingBuilder.append('}').append('}');
        // Closes the lineItems selection. The braces in this method must stay balanced when fields
        // are added or moved.
        query.builder.append('}');
    }
}
