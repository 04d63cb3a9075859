package com.belrito.base.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Query;

import java.util.ArrayList;
import java.util.List;

import analytics.BoolCallback;
import analytics.ProductMapper;
import app.shopify.ApiModels;
import app.shopify.ShopifyResponse;
import kotlin.Unit;
import loading.LoadingCallback;
import model.CategoryModel;

/**
 * The part the "all collections" screens share: they page through the shop's Storefront
 * collections ({@code collections(first, after)}), each page mapped to categories (with the back
 * end's names and images) and added to {@link #collections}, {@link #page} counting the pages
 * shown; the screen's scroll listener asks for the next page with {@code loadMore(adapter)}.
 */
public abstract class CollectionsPageFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /** The "loading more" row under the list; visible while a page loads. */
    public RelativeLayout loadMoreLayout;
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItemPosition;
    /** The page being loaded or shown last, 0 for the first. */
    public int page = -1;
    public LoadingCallback loadingCallback;
    public List<CategoryModel> collections = new ArrayList<>();
    /** The cursor after the last collection loaded, null before the first page. */
    public String cursor;
    public boolean hasNextPage = true;
    /** How many collections a page holds. */
    public int pageSize = 20;

    /**
     * Loads the next page of collections into {@link #collections} and {@code pageList}, then
     * tells {@code done} whether it arrived; {@link #page} counts it.
     */
    protected void loadNextPage(List<CategoryModel> pageList, BoolCallback done) {
        page++;
        run(ApiModels.query(root -> {
            root.startField("collections");
            root.builder.append("(first:").append(pageSize);
            if (cursor != null) {
                root.builder.append(",after:");
                Query.appendQuotedString(root.builder, cursor);
            }
            root.builder.append("){pageInfo{hasNextPage}edges{cursor node{" + FIELDS + "}}}");
        }), pageList, done);
    }

    /**
     * Loads the next page of the collections {@code ids} (a page is {@link #pageSize} of them,
     * from position {@code page * pageSize}), as {@link #loadNextPage}.
     */
    protected void loadNextPage(List<String> ids, List<CategoryModel> pageList, BoolCallback done) {
        page++;
        List<String> part = ids.subList(Math.min(ids.size(), page * pageSize), Math.min(ids.size(), (page + 1) * pageSize));
        run(ApiModels.query(root -> {
            root.startField("nodes");
            root.builder.append("(ids:[");
            for (int i = 0; i < part.size(); i++) {
                root.builder.append(i > 0 ? "," : "");
                Query.appendQuotedString(root.builder, part.get(i));
            }
            root.builder.append("]){__typename ...on Collection{" + FIELDS + "}}");
        }), pageList, success -> {
            hasNextPage = (page + 1) * pageSize < ids.size();
            done.onResult(success);
        });
    }

    /** The Storefront ids of the collections that the children of the menu entry {@code menuId} open. */
    protected static List<String> childCollectionIds(String menuId) {
        List<String> ids = new ArrayList<>();
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        try {
            model.MenuItem menu = menuId == null ? null : analytics.SessionManager.findMenuItem(realm, menuId);
            if (menu != null && menu.getChildren() != null) {
                for (model.MenuItem child : menu.getChildren()) {
                    if (child != null && child.getCategoryId() != null) {
                        ids.add(child.getCategoryId());
                    }
                }
            }
        } finally {
            realm.close();
        }
        return ids;
    }

    private static final String FIELDS = "id title handle image{url}";

    private void run(ApiModels.QueryBuilder query, List<CategoryModel> pageList, BoolCallback done) {
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new Handler(Looper.getMainLooper()), response -> {
            done.onResult(read(response, pageList));
            return Unit.INSTANCE;
        });
    }

    /** Maps the collections of a page and adds them to {@link #collections}; false when it failed. */
    private boolean read(ShopifyResponse response, List<CategoryModel> pageList) {
        if (!(response instanceof ShopifyResponse.SuccessResponse)) {
            return false;
        }
        ApiModels.ProductCollection data = (ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data;
        if (data == null) {
            return false;
        }
        List<ApiModels.ProductsResult> found = new ArrayList<>();
        ApiModels.CollectionConnection connection = data.getCollections();
        if (connection != null) {
            for (ApiModels.CollectionEdge edge : connection.getEdges()) {
                if (edge != null && edge.getNode() != null) {
                    found.add(edge.getNode());
                    cursor = edge.getCursor();
                }
            }
            hasNextPage = connection.getPageInfo() != null && Boolean.TRUE.equals(connection.getPageInfo().getHasNextPage());
        } else if (data.getNodes() != null) {
            for (ApiModels.Response node : data.getNodes()) {
                if (node instanceof ApiModels.ProductsResult) {
                    found.add((ApiModels.ProductsResult) node);
                }
            }
        } else {
            return false;
        }
        for (ApiModels.ProductsResult collection : found) {
            pageList.add(ProductMapper.toCategory(collection, BelritoApplication.instance.categoryList));
        }
        collections.addAll(pageList);
        return true;
    }
}
