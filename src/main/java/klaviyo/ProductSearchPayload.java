package klaviyo;

import com.google.gson.annotations.SerializedName;

import app.tracking.BasePayload;

/**
 * Klaviyo "Product Search" payload: what was searched and how many products were found.
 */
public class ProductSearchPayload extends BasePayload {

    @SerializedName("search_term")
    private final String searchTerm;
    @SerializedName("result_count")
    private final int resultCount;

    public ProductSearchPayload(String searchTerm, int resultCount) {
        this.searchTerm = searchTerm;
        this.resultCount = resultCount;
    }
}
