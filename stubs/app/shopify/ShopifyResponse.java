package app.shopify;

import com.shopify.graphql.support.AbstractResponse;

/**
 * Stand-in for the Mobile Buy SDK's GraphCallResult (not served by any registry): the outcome of one
 * Storefront call, either a {@link SuccessResponse} holding the parsed answer or an
 * {@link ErrorResponse} holding the transport or parse failure.
 */
public abstract class ShopifyResponse {

    /** The server answered; {@link #response} holds its data and GraphQL errors. */
    public static final class SuccessResponse extends ShopifyResponse {
        public final GraphResponse<? extends AbstractResponse<?>> response;
        /** The same answer under the names the product, collection and currency handlers read it by. */
        public final GraphResponse<? extends AbstractResponse<?>> state;
        public final GraphResponse<? extends AbstractResponse<?>> apolloResult;
        /** The same answer under the name the search results loader reads it by. */
        public final GraphResponse<? extends AbstractResponse<?>> payload;

        public SuccessResponse(GraphResponse<? extends AbstractResponse<?>> response) {
            this.response = response;
            this.state = response;
            this.apolloResult = response;
            this.payload = response;
        }
    }

    /** The call failed before a GraphQL answer could be read. */
    public static final class ErrorResponse extends ShopifyResponse {
        public final GraphError error;

        public ErrorResponse(GraphError error) {
            this.error = error;
        }
    }
}
