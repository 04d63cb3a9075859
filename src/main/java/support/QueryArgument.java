package support;

import app.shopify.ApiModels;

/**
 * The Storefront read of the customer that owns a customer access token: its id, e-mail, names and
 * phone, the details the app keeps about the logged-in user (login and start-up restore).
 */
public final class QueryArgument implements ApiModels.QueryBuilderSpec {
    public final String token;

    public QueryArgument(String token) {
        this.token = token;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.customer(token, customer -> {
            customer.startField("id");
            customer.startField("email");
            customer.startField("firstName");
            customer.startField("lastName");
            customer.startField("phone");
        });
    }
}
