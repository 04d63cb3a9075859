package queries;

import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;

/**
 * Node selections of a checkout. {@link #DEFINITION} reads the current checkout as the review and
 * basket screens show it ({@code ...on Checkout{ <CheckoutSummaryQuery> }}).
 */
public final class CheckoutNodeQueries {

    public static final ApiModels.NodeQueryDefinition DEFINITION = node -> node.onCheckout(new CheckoutSummaryQuery());

    private CheckoutNodeQueries() {
    }
}
