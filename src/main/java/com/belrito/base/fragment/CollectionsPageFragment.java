package com.belrito.base.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.shopify.graphql.support.Query;

import java.util.ArrayList;
import java.util.List;

import analytics.BooleanListener;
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
    protected void loadNextPage(List<CategoryModel> pageList, BooleanListener done) {
        page++;
        ApiModels.QueryBuilder query = ApiModels.query(root -> {
            root.startField("collections");
            root.builder.append("(first:").append(pageSize);
            if (cursor != null) {
                root.builder.append(",after:");
                Query.appendQuotedString(root.builder, cursor);
            }
            root.builder.append("){pageInfo{hasNextPage}edges{cursor node{id title handle image{url}}}}");
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new Handler(Looper.getMainLooper()), response -> {
            done.onToggle(read(response, pageList));
            return Unit.INSTANCE;
        });
    }

    private boolean read(ShopifyResponse response, List<CategoryModel> pageList) {
        if (!(response instanceof ShopifyResponse.SuccessResponse)) {
            return false;
        }
        ApiModels.ProductCollection data = (ApiModels.ProductCollection) ((ShopifyResponse.SuccessResponse) response).response.data;
        ApiModels.CollectionConnection connection = data != null ? data.getCollections() : null;
        if (connection == null) {
            return false;
        }
        for (ApiModels.CollectionEdge edge : connection.getEdges()) {
            if (edge != null && edge.getNode() != null) {
                pageList.add(ProductMapper.toCategory(edge.getNode(), BelritoApplication.instance.categoryList));
                cursor = edge.getCursor();
            }
        }
        collections.addAll(pageList);
        hasNextPage = connection.getPageInfo() != null && Boolean.TRUE.equals(connection.getPageInfo().getHasNextPage());
        return true;
    }
}
