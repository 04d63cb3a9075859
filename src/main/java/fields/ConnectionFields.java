package fields;

import app.shopify.ApiModels;

/**
 * The fields of one order in the customer's order history (the node of each orders edge): its
 * number, date, status page, total, tracking and lines, as the order screens read them. The
 * order's id is written by {@link ApiModels.SelectionWriter} itself.
 */
public final class ConnectionFields {
    public static final ConnectionFields NODE = new ConnectionFields();

    private ConnectionFields() {
    }

    public void writeTo(ApiModels.SelectionWriter order) {
        order.builder.append(",name,orderNumber,processedAt,statusUrl,totalPrice{amount,currencyCode},"
                + "successfulFulfillments{trackingCompany,trackingInfo{number,url}},"
                + "lineItems(first:50){edges{node{title,quantity,originalTotalPrice{amount,currencyCode},"
                + "variant{id,title,image{url}}}}}");
    }
}
