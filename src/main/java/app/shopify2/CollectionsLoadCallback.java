/*
 * Handles one page of a collections query response and keeps requesting pages until the last one.
 * Each successful page maps its non-null collection nodes against the application's category list
 * and appends them to the list passed in. If more pages exist, AppInitializer.loadPageContent is
 * called with the last edge's cursor, the listener and that same list. On the final page the full
 * list goes to SessionManager.loadCollections. Failures report onToggle(false), and an empty page
 * reports onToggle(true).
 */
package app.shopify2;

import android.content.Context;

import com.belrito.BelritoApplication;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import analytics.BooleanListener;
import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import app.shopify.GraphResponse;
import app.shopify.ShopifyResponse;
import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsLoadCallback implements Function1 {
    public final ApiModels.QueryBuilder query;
    public final BooleanListener listener;
    /**
     * This callback appends each page's collections here and passes the same instance on to the
     * next page request.
     */
    public final ArrayList list;
    public final Context context;

    public CollectionsLoadCallback(final ApiModels.QueryBuilder query, final BooleanListener listener, final ArrayList list, final Context context) {
        this.query = query;
        this.listener = listener;
        this.list = list;
        this.context = context;
    }

    @Override
    public Object invoke(final Object response) {
        // The argument is cast without a check, so anything other than a ShopifyResponse throws
        // ClassCastException.
        handleResponse(query, listener, list, context, (ShopifyResponse) response);
        return Unit.INSTANCE;
    }

    private void handleResponse(final ApiModels.QueryBuilder query, final BooleanListener callback, final ArrayList list, final Context context, final ShopifyResponse response) {
        if (response instanceof ShopifyResponse.SuccessResponse) {
            final GraphResponse state = ((ShopifyResponse.SuccessResponse) response).state;

            // A success wrapper can still carry a failed GraphQL state; that case is logged and
            // reported exactly like a non-success response.
            if (state.failed) {
                ErrorLogger.log(query, response, "Shopify", "loadShopifyCollections", null);
                callback.onToggle(false);
            } else {
                final ApiModels.Response data = (ApiModels.ProductCollection) state.data;
                final ApiModels.Response collections = (ApiModels.CollectionConnection) data.get("collections");
                final List<ApiModels.CollectionEdge> edges = ((ApiModels.CollectionConnection) data.get("collections")).getEdges();
                // An empty page reports success straight away and skips the SessionManager
                // hand-off.
                if (edges.size() > 0) {
                    final List<CategoryDto> categories = BelritoApplication.instance.categoryList;

                    final RealmList collectionItems = new RealmList<>();

                    for (ApiModels.CollectionEdge edge : edges) {
                        // Null edges or nodes are skipped, so the list can grow by fewer items
                        // than there are edges.
                        if (edge != null && edge.getNode() != null) {
                            collectionItems.add(ProductMapper.mapCollection(edge.getNode(), categories));
                        }
                    }

                    list.addAll(collectionItems);

                    // The edge list is non-empty here, so the last index is valid; with three
                    // edges the cursor comes from index 2 and marks where the next page starts.
                    final String cursor = (String) edges.get(edges.size() - 1).get("cursor");

                    if (((ApiModels.PageInfo) collections.get("pageInfo")).hasNextPage()) {
                        AppInitializer.loadPageContent(context, cursor, callback, list);
                    } else {
                        io.realm.Realm.getDefaultInstance().close();

                        // The listener is wrapped, and the final result from SessionManager
                        // reaches the listener only through this forwarder.
                        SessionManager.loadCollections(list,
                                new MainThreadBoolForwarder(callback)
                        );
                    }
                } else {
                    callback.onToggle(true);
                }
            }
        } else {
            ErrorLogger.log(query, response, "Shopify", "loadShopifyCollections", null);
            callback.onToggle(false);
        }
    }
}
