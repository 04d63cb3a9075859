/*
 * Handles the answer to the checkout note update and reports it to a ResultCallback3. GraphQL
 * errors report false with the first error message. An empty checkoutUserErrors list stores the
 * returned note in the application checkout's responseData and reports true with that note, while
 * a non-empty list reports false with the first user error's message. An exception while reading
 * reports false without a message, and a non-success response reports false with the ErrorResponse
 * message; every failure is logged together with the mutation.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import app.shopify.ApiModels.Basket;
import app.shopify.ApiModels.UserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationData;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.ErrorResponse;
import app.shopify.ShopifyResponse.SuccessResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateNoteHandler implements Function1<ShopifyResponse, Unit> {
    public final GraphQlMutation query;
    public final ResultCallback3 callback;

    public UpdateNoteHandler(GraphQlMutation query, ResultCallback3 callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(ShopifyResponse value) {
        if (value instanceof SuccessResponse) {
            try {
                if (((SuccessResponse) value).response.hasErrors) {
                    ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                    // Only the first GraphQL error's message is passed on; any further errors are
                    // dropped.
                    String message = ((com.shopify.graphql.support.Error) ((SuccessResponse) value).response.errors.get(0)).message();
                    callback.onResult(false, message);
                } else if (((List) ((MutationData) ((SuccessResponse) value).response.data).getCheckoutAttributesUpdateV2().get("checkoutUserErrors")).isEmpty()) {
                    Basket payload = BelritoApplication.instance.checkout;
                    String note = ((Basket) ((MutationData) ((SuccessResponse) value).response.data).getCheckoutAttributesUpdateV2().get("checkout")).getNote();
                    // The note returned by the server, not the text that was sent, is copied into
                    // the local checkout's responseData and handed to the callback.
                    payload.responseData.put("note", note);
                    callback.onResult(true, ((Basket) ((MutationData) ((SuccessResponse) value).response.data).getCheckoutAttributesUpdateV2().get("checkout")).getNote());
                } else {
                    ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                    String message = ((UserError) ((List) ((MutationData) ((SuccessResponse) value).response.data).getCheckoutAttributesUpdateV2().get("checkoutUserErrors")).get(0)).getMessage();
                    callback.onResult(false, message);
                }
            } catch (Exception e) {
                ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(query, value, "Shopify", "updateNote", null);
            String message = ((ErrorResponse) value).error.getMessage();
            callback.onResult(false, message);
        }
        return Unit.INSTANCE;
    }
}
