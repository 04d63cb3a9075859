/*
 * Writes the complete checkout selection into query.a, which the code uses as a StringBuilder. The
 * selection covers money totals, applied gift cards, custom attributes, flags such as ready and
 * requiresShipping, discount applications, the shipping address, available shipping rates, the
 * shipping line and line items. Every local builder here is the same object as query.a, so the
 * text comes out in exactly the order of the statements. Every '{' appended must be matched by a
 * later '}', or the query text is unbalanced.
 */
package app.shopify2;

import app.request.filter.FieldSelector;

import java.util.HashSet;
import java.util.Set;

/**
 * Selects the full set of checkout fields, including custom attributes and shipping rates.
 */
public class CheckoutFullQuery implements ea.o_2.n2_2 {
    @Override
    public void c(ea.o_2.m2_2 query) {
        query.b("lineItemsSubtotalPrice");
        // Braces appended straight after a field name hold its sub-selection. Here they enclose
        // the amount and currencyCode names passed on the next statement.
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');

        query.b("appliedGiftCards");
        query.a.append('{');
        // giftCardBuilder is query.a itself, and giftCards is built over that same builder. Its
        // calls and the direct appends therefore interleave in one text.
        StringBuilder giftCardBuilder = query.a;
        ha.g_2<ea.o_2.d_2> giftCards = new ea.o_2.d_2(giftCardBuilder);
        giftCards.b("balance");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        androidx.constraintlayout.core.state.l_2.a(giftCardBuilder, ',', "currencyCode", '}');
        giftCards.b("amountUsed");
        giftCardBuilder.append('{');
        giftCardBuilder.append("amount");
        androidx.constraintlayout.core.state.l_2.a(giftCardBuilder, ',', "currencyCode", '}');
        giftCards.b("lastCharacters");
        giftCards.b("presentmentAmountUsed");
        androidx.constraintlayout.core.state.p_2.a(giftCardBuilder.append('{'), "amount", ',', "currencyCode", '}');
        // Closes the appliedGiftCards selection opened before balance.
        query.a.append('}');

        query.b("customAttributes");
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "key", ',', "value");
        query.a.append('}');

        query.b("note");

        query.b("webUrl");

        query.b("email");

        query.b("taxesIncluded");

        query.b("taxExempt");

        query.b("requiresShipping");

        query.b("paymentDue");
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');

        query.b("subtotalPrice");
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');

        query.b("totalTax");
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');

        query.b("ready");

        query.b("currencyCode");

        query.b("discountApplications");
        StringBuilder discountBuilder = query.a;
        Set<String> discountArgs = new HashSet<>();
        // Fixed at 10, so the null branch below is never taken and the first argument, followed by
        // 10, is always written after discountApplications.
        Integer discountCount = 10;
        // 1 while no argument list was opened, 0 once "(" has been written
        int lineItemArgsEmpty = 1;
        int discountArgsEmpty;
        if (discountCount != null) {
            // The argument set is freshly created, so add succeeds here. Naming first twice in the
            // same set would throw instead.
            if (!discountArgs.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.b("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.l_2.a(discountBuilder, '(', "first", ':');
            query.a.append(discountCount);
            discountArgsEmpty = 0;
        } else {
            discountArgsEmpty = 1;
        }
        // ')' is written only when an argument list was opened, which keeps the parentheses
        // balanced when no count is given.
        if (discountArgsEmpty == 0) {
            discountBuilder.append(')');
        }
        query.a.append('{');
        StringBuilder edgesBuilder = query.a;
        edgesBuilder.append("edges");
        edgesBuilder.append('{');
        // The node's inner fields come from FieldSelector through a query object built on the same
        // builder. The two '}' after it close node and edges, and the next one closes the
        // discountApplications selection.
        FieldSelector selector = FieldSelector.INSTANCE;
        edgesBuilder.append("node");
        edgesBuilder.append('{');
        selector.b(new ea.o_2.x4_2(edgesBuilder));
        edgesBuilder.append('}').append('}');
        query.a.append('}');

        query.b("totalPrice");
        query.a.append('{');
        androidx.constraintlayout.core.state.o_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');

        query.b("appliedGiftCards");
        query.a.append('{');
        StringBuilder appliedCardBuilder = query.a;
        ha.g_2<ea.o_2.d_2> appliedCards = new ea.o_2.d_2(appliedCardBuilder);
        appliedCards.b("balance");
        appliedCardBuilder.append('{');
        appliedCardBuilder.append("amount");
        androidx.constraintlayout.core.state.l_2.a(appliedCardBuilder, ',', "currencyCode", '}');
        appliedCards.b("amountUsed");
        appliedCardBuilder.append('{');
        appliedCardBuilder.append("amount");
        androidx.constraintlayout.core.state.l_2.a(appliedCardBuilder, ',', "currencyCode", '}');
        appliedCards.b("lastCharacters");
        appliedCards.b("presentmentAmountUsed");
        androidx.constraintlayout.core.state.p_2.a(appliedCardBuilder.append('{'), "amount", ',', "currencyCode", '}');
        query.a.append('}');

        query.b("shippingAddress");
        query.a.append('{');
        ea.o_2.k6_2 address = new ea.o_2.k6_2(query.a);
        androidx.constraintlayout.core.state.j_2.a(address, "formattedArea", "company", "address1", "countryCodeV2");
        androidx.constraintlayout.core.state.k_2.a(address, "address2", "city", "province", "country");
        androidx.constraintlayout.core.state.k_2.a(address, "zip", "firstName", "lastName", "name");
        address.b("phone");
        query.a.append('}');

        query.b("availableShippingRates");
        query.a.append('{');
        StringBuilder ratesBuilder = query.a;
        androidx.constraintlayout.core.state.p_2.a(ratesBuilder, "ready", ',', "shippingRates", '{');
        androidx.constraintlayout.core.state.p_2.a(ratesBuilder, "handle", ',', "price", '{');
        androidx.constraintlayout.core.state.p_2.a(ratesBuilder, "amount", ',', "currencyCode", '}');
        androidx.constraintlayout.core.state.l_2.a(ratesBuilder, ',', "title", '}');
        // Closes the availableShippingRates selection; every '{' written by the helper calls above
        // must be closed before this one.
        query.a.append('}');

        query.b("shippingLine");
        query.a.append('{');
        StringBuilder shippingLineBuilder = query.a;
        androidx.constraintlayout.core.state.p_2.a(shippingLineBuilder, "handle", ',', "price", '{');
        androidx.constraintlayout.core.state.p_2.a(shippingLineBuilder, "amount", ',', "currencyCode", '}');
        // The comma before title is appended directly, because title follows the price selection.
        shippingLineBuilder.append(',').append("title");
        query.a.append('}');

        query.b("lineItems");
        StringBuilder lineItemsBuilder = query.a;
        Set<String> lineItemArgs = new HashSet<>();
        // Fixed at 250 and handed to lineItems as its first argument. It follows the same pattern
        // as discountApplications and reuses lineItemArgsEmpty, which is still 1 at this point.
        Integer lineItemCount = 250;
        if (lineItemCount != null) {
            if (!lineItemArgs.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.b("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.l_2.a(lineItemsBuilder, '(', "first", ':');
            query.a.append(lineItemCount);
            lineItemArgsEmpty = 0;
        }
        if (lineItemArgsEmpty == 0) {
            lineItemsBuilder.append(')');
        }
        // Opens the lineItems selection. Everything up to the final '}' of the method sits inside
        // it.
        query.a.append('{');
        StringBuilder itemsBuilder = query.a;
        androidx.constraintlayout.core.state.p_2.a(itemsBuilder, "edges", '{', "cursor", ',');
        itemsBuilder.append("node");
        itemsBuilder.append('{');
        // lineItem is built over the same builder, so title, quantity and the variant fields land
        // inside the node braces opened just above.
        ea.o_2.h2_2 lineItem = new ea.o_2.h2_2(itemsBuilder);
        lineItem.b("title");
        lineItem.b("quantity");
        // ProductFragmentWriter is handed to lineItem at this point, between quantity and
        // discountAllocations.
        lineItem.d(new ProductFragmentWriter());
        lineItem.b("discountAllocations");
        itemsBuilder.append('{');
        androidx.constraintlayout.core.state.p_2.a(itemsBuilder, "allocatedAmount", '{', "currencyCode", ',');
        // This chain of '}' plus the one on the next statement must close every '{' opened since
        // lineItems, including those written by helper calls. A new nested field needs a matching
        // brace added here.
        itemsBuilder.append("amount").append('}').append('}').append('}').append('}');
        query.a.append('}');
    }
}
