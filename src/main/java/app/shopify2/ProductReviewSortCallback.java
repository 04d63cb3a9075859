/*
 * Receives the product-review sort options from the backend through a swagger ApiCallback and
 * passes them to a ResultCallback2. On success each returned string is wrapped in a SortOption. On
 * failure the exception is logged with the endpoint path and shop name, then passed on with the
 * status code. Progress callbacks do nothing.
 */
package app.shopify2;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.SortOption;

public class ProductReviewSortCallback implements ApiCallback {
    public final String shopName;
    public final ResultCallback2 callback;
    public ProductReviewSortCallback(String shopName, ResultCallback2 callback){
        this.shopName=shopName;
        this.callback=callback;
    }
    @Override
    public void onFailure(ApiException e, int i, Map map) {
        ErrorLogger.log("",e,"AppBackend", "/api/integration/productReview/sortOptions",shopName);
        // The callback gets false, with the exception and the HTTP status code i as payload.
        callback.onResult(false,e,i);
    }

    @Override
    public void onSuccess(Object o, int i, Map map) {
        List<SortOption> sortOptions = new ArrayList<>();
        // Unchecked cast: o must be a List of String or null; null or empty gives an empty
        // sortOptions list, which is still reported as success.
        List<String> sortOrderResult=(List<String>)o;
        if(sortOrderResult!=null&&sortOrderResult.size()>0) {
            for (String sortOption : sortOrderResult) {
                sortOptions.add(new SortOption(sortOption));
            }
        }
        callback.onResult(true,sortOptions);

    }

    @Override
    public void onUploadProgress(long l, long l1, boolean b) {

    }

    @Override
    public void onDownloadProgress(long l, long l1, boolean b) {

    }
}
