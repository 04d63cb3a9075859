package querycallbacks;

import com.google.gson.JsonObject;

import api.PageFetcher;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.shopify2.ResultCallback2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The answer of one tab-page query (kind 1: page by handle): the page is stored, then the tab
 * side of the info tabs is told, whatever the outcome.
 */
public class TabQueryCallback implements Function1<ShopifyResponse, Unit> {
    private final ResultCallback2 callback;
    private final int kind;

    public TabQueryCallback(ResultCallback2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Unit invoke(ShopifyResponse result) {
        boolean stored = false;
        if (result instanceof ShopifyResponse.SuccessResponse) {
            ApiModels.Response root = (ApiModels.Response) ((ShopifyResponse.SuccessResponse) result).response.data;
            Object page = root == null ? null : root.get("page");
            if (page instanceof JsonObject) {
                PageFetcher.store((JsonObject) page);
                stored = true;
            }
        }
        callback.onResult(stored);
        return Unit.INSTANCE;
    }
}
