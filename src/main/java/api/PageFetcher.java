package api;

import com.belrito.BelritoApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import app.shopify2.ResultCallback2;
import kotlin.Unit;
import model.PageItem;

/**
 * Fetches Storefront pages by id (the pages of a product's info tabs) and stores them, so that
 * SessionManager.findPage finds them by id or handle.
 */
public final class PageFetcher {
    private PageFetcher() {
    }

    /** Fetches the pages {@code pageIds} in one query, stores them and reports whether it worked. */
    public static void fetchPages(List<String> pageIds, ResultCallback2 callback) {
        ApiModels.QueryBuilder query = ApiModels.query(ShopUtils.allContextList(), q -> {
            StringBuilder text = q.builder;
            // one aliased page(id:) per page: p0, p1, ...
            for (int i = 0; i < pageIds.size(); i++) {
                text.append(i > 0 ? "," : "").append('p').append(i).append(":page(id:");
                ApiModels.QueryNode.appendQuotedString(text, pageIds.get(i));
                text.append("){id,body,handle,title,onlineStoreUrl}");
            }
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(result -> {
            boolean success = result instanceof ShopifyResponse.SuccessResponse;
            if (success) {
                ApiModels.Response root = (ApiModels.Response) ((ShopifyResponse.SuccessResponse) result).response.data;
                for (int i = 0; root != null && i < pageIds.size(); i++) {
                    Object page = root.get("p" + i);
                    if (page instanceof JsonObject) {
                        store((JsonObject) page);
                    }
                }
            }
            callback.onResult(success);
            return Unit.INSTANCE;
        });
    }

    /** Stores one page of a Storefront answer (id, handle, title, body, onlineStoreUrl). */
    public static void store(JsonObject json) {
        PageItem page = new PageItem();
        page.setId(text(json, "id"));
        page.setHandle(text(json, "handle"));
        page.setTitle(text(json, "title"));
        page.setDescription(text(json, "body"));
        page.setUrl(text(json, "onlineStoreUrl"));
        SessionManager.save(page);
    }

    private static String text(JsonObject json, String field) {
        JsonElement value = json.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
