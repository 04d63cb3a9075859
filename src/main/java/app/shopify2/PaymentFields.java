package app.shopify2;

import app.shopify.ApiModels;

/**
 * The Payment node selection of ShopifyApi.buildQueryWithFields (the text ResultDispatcher3 logs):
 * {@code ... on Payment{errorMessage,checkout{order{processedAt,orderNumber,totalPrice{...}},orderStatusUrl,ready}}}.
 * app.support.PaymentCodec writes the same selection; it waits for ShopWebViewClient and the player codecs.
 */
public final class PaymentFields {
    public static final ApiModels.NodeQueryDefinition FIELDS = node -> {
        node.startInlineFragment("Payment");
        node.builder.append("errorMessage,checkout{order{processedAt,orderNumber,totalPrice{amount,currencyCode}},"
                + "orderStatusUrl,ready}}");
    };

    private PaymentFields() {
    }
}
