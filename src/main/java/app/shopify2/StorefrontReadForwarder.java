package app.shopify2;

import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;

import com.shopify.graphql.support.Error;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the plain Storefront reads of ShopifyApi share: a read that answered without errors reports
 * (true, the value of its root field); a GraphQL error reports (false, its message), a failed call
 * (false, the failure's message). Each subclass names its operation for the error log.
 */
abstract class StorefrontReadForwarder implements Function1 {
    final ApiModels.QueryBuilder query;
    final ResultCallback3 listener;
    private final String operation;

    StorefrontReadForwarder(ApiModels.QueryBuilder query, ResultCallback3 listener, String operation) {
        this.query = query;
        this.listener = listener;
        this.operation = operation;
    }

    /** The answered value to report. */
    abstract Object read(ApiModels.ProductCollection root);

    @Override
    public final Object invoke(Object result) {
        ShopifyResponse response = (ShopifyResponse) result;
        if (response instanceof ShopifyResponse.SuccessResponse) {
            ShopifyResponse.SuccessResponse success = (ShopifyResponse.SuccessResponse) response;
            if (!success.response.hasErrors && success.response.data != null) {
                listener.onResult(true, read((ApiModels.ProductCollection) success.response.data));
            } else {
                ErrorLogger.log(query, response, "Shopify", operation, null);
                listener.onResult(false, success.response.errors.isEmpty() ? "" : ((Error) success.response.errors.get(0)).message());
            }
        } else {
            ErrorLogger.log(query, response, "Shopify", operation, null);
            listener.onResult(false, ((ShopifyResponse.ErrorResponse) response).error.getMessage());
        }
        return Unit.INSTANCE;
    }
}
