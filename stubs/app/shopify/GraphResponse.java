package app.shopify;

import com.shopify.graphql.support.Error;
import java.util.List;

/**
 * Stand-in for the Mobile Buy SDK's GraphResponse: the "data" object of a Storefront answer parsed
 * into the response types of {@link ApiModels}, and the answer's "errors".
 */
public final class GraphResponse<T> {
    public final T data;
    public final List<Error> errors;
    public final boolean hasErrors;
    /** {@link #hasErrors} under the name the collection and currency handlers read it by. */
    public final boolean failed;

    public GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
        this.hasErrors = !errors.isEmpty();
        this.failed = hasErrors;
    }
}
