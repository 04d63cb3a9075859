package app.shopify2;

import com.belrito.BelritoApplication;

import app.graphql.ResponseError;
import app.graphql.ResponseObject;
import app.shopify.ApiModels.Basket;
import app.shopify.ApiModels.CheckoutUserError;
import app.shopify.ApiModels.GraphQlMutation;
import app.shopify.ApiModels.MutationResult;
import app.shopify.ShopifyResponse;
import app.shopify.ShopifyResponse.ErrorResponse;
import app.shopify.ShopifyResponse.SuccessResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the updateNote mutation. The callback gets true with the new note, or false with an
 * error message when one can be read.
 */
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
                if (((SuccessResponse) value).state.failed) {
                    ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                    // The message is the first error item. An empty items list throws and ends in
                    // the catch below.
                    String message = ((ResponseError) ((SuccessResponse) value).state.items.get(0)).value;
                    callback.onResult(false, message);
                } else if (((List) ((MutationResult) ((SuccessResponse) value).state.data).getData().get("checkoutUserErrors")).isEmpty()) {
                    ResponseObject payload = BelritoApplication.instance.checkout;
                    String note = ((Basket) ((MutationResult) ((SuccessResponse) value).state.data).getData().get("checkout")).getNote();
                    // The held checkout's note is updated in place before reporting, so it matches
                    // the returned checkout.
                    payload.values.put(payload.keyFor("note"), note);
                    callback.onResult(true, ((Basket) ((MutationResult) ((SuccessResponse) value).state.data).getData().get("checkout")).getNote());
                } else {
                    ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                    // Only the first user error's message is passed on.
                    String message = ((CheckoutUserError) ((List) ((MutationResult) ((SuccessResponse) value).state.data).getData().get("checkoutUserErrors")).get(0)).getMessage();
                    callback.onResult(false, message);
                }
            } catch (Exception e) {
                ErrorLogger.log(query, value, "Shopify", "updateNote", null);
                // Any exception, including cast failures, is reported as false with no message.
                callback.onResult(false);
            }
        } else {
            ErrorLogger.log(query, value, "Shopify", "updateNote", null);
            // Non-success responses are cast to ErrorResponse. Any other subtype throws here,
            // outside the try.
            String message = ((ErrorResponse) value).error.getMessage();
            callback.onResult(false, message);
        }
        return Unit.INSTANCE;
    }
}
