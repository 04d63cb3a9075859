/*
 * One callback object serving several unrelated interfaces, with the single target field cast to a
 * different type by each entry point: a shipping fragment for shipping-rate results, a cursor
 * string for the articles query, an order adapter for the boolean result, a checkout ID for the
 * node query, playback info for the listener event, and a result callback for the JSON response.
 * Each caller must construct it with the type that the triggered method expects, or the cast
 * throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;

import com.android.volley.Response;
import com.google.android.exoplayer2.Player;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import analytics.BoolCallback;
import analytics.ShopUtils;
import app.callbacks.ImageOrErrorRunnable;
import app.dispatch.TaskRunnable;
import com.google.android.exoplayer2.util.ListenerSet;
import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify2.ResultCallback2;
import app.shopify2.ResultCallback3;
import app.support.PlaybackInfo;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

public final class ShippingCallbacks implements ResultCallback3, ApiModels.QueryBuilderSpec, ListenerSet.Event, BoolCallback, Response.Listener {
    /**
     * Untyped so one class can serve every interface; its runtime type decides which methods may
     * be called.
     */
    public final Object target;

    public ShippingCallbacks(Object obj) {
        this.target = obj;
    }

    /**
     * With at least one shipping option, the first one in the list is selected. An empty list or a
     * failure posts an ImageOrErrorRunnable with mode 1 and the result array to the UI thread, if
     * the fragment still has an activity.
     */
    @Override
    public void onResult(boolean z, final Object[] objArr) {
        CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
        int i = CommonShippingFragment.REQUEST_CODE;
        Objects.requireNonNull(commonShippingFragment);
        // objArr[0] is read only on success, where it must be a List of ShippingOption; a failure
        // result may carry any array.
        if (z && !((List) objArr[0]).isEmpty()) {
            commonShippingFragment.selectShippingRate((ApiModels.ShippingOption) ((List) objArr[0]).get(0));
        } else if (commonShippingFragment.getActivity() != null) {
            commonShippingFragment.getActivity().runOnUiThread(new ImageOrErrorRunnable(commonShippingFragment, objArr, 1));
        }
    }

    // Builds the articles selection: ten per page, newest first, starting after the given cursor
    public void buildArticlesQuery(final ApiModels.BlogQuery blogQuery) {
        // A null cursor omits the after argument, so the first page is requested; a cursor from
        // the previous page's last edge continues from there.
        String str = (String) this.target;
        blogQuery.startField("articles");
        ApiModels.BlogQuery.ArticlesArguments arguments = blogQuery.new ArticlesArguments(blogQuery.query);
        Integer first = 10;
        if (first != null) {
            arguments.addArgument("first");
            blogQuery.query.append(first);
        }
        ApiModels.ArticleSortKeys sortKey = ApiModels.ArticleSortKeys.PUBLISHED_AT;
        if (sortKey != null) {
            arguments.addArgument("sortKey");
            blogQuery.query.append(sortKey.toString());
        }
        Boolean bool = Boolean.TRUE;
        if (bool != null) {
            arguments.addArgument("reverse");
            blogQuery.query.append(bool);
        }
        if (str != null) {
            arguments.addArgument("after");
            Query.appendQuotedString(blogQuery.query, str);
        }
        // Closes the argument list opened by addArgument, but only if at least one argument was
        // written.
        if (!arguments.empty) {
            arguments.query.append(')');
        }
        blogQuery.query.append('{');
        StringBuilder query = blogQuery.query;
        // Requests the pageInfo flags and, for each edge, the cursor that becomes the next page's
        // after value, plus the article node.
        query.append("pageInfo").append('{').append("hasNextPage").append(',');
        query.append("hasPreviousPage").append('}').append(',').append("edges");
        query.append('{').append("cursor").append(',').append("node");
        query.append('{');
        ApiModels.ArticleQuery articleQuery = new ApiModels.ArticleQuery(query);
        articleQuery.startField("authorV2");
        query.append('{');
        query.append("name");
        query.append('}');
        articleQuery.startField("contentHtml");
        articleQuery.startField("title");
        articleQuery.startField("tags");
        articleQuery.startField("onlineStoreUrl");
        articleQuery.startField("image");
        query.append('{');
        ApiModels.ImageQueryBuilder imageQuery = new ApiModels.ImageQueryBuilder(query);
        imageQuery.selectDefaults();
        imageQuery.startField("id");
        // Closes image, node and edges in that order; the next brace closes the articles selection
        // opened after the arguments.
        query.append('}').append('}').append('}');
        blogQuery.query.append('}');
    }

    @Override
    public void onResult(boolean z) {
        // TaskRunnable mode 4 is posted before the result is checked, so it runs on both success
        // and failure. The adapter's context must be a BelritoBaseActivity. On success the basket
        // screen class from ShopUtils.getActivityClass is opened.
        OrderShopifyAdapter orderShopifyAdapter = (OrderShopifyAdapter) this.target;
        ((BelritoBaseActivity) orderShopifyAdapter.context).runOnUiThread(new TaskRunnable(orderShopifyAdapter, 4));
        if (z) {
            Intent intent = new Intent(orderShopifyAdapter.context, ShopUtils.getActivityClass("basket", false));
            orderShopifyAdapter.context.startActivity(intent);
        }
    }

    @Override
    public void define(ApiModels.QueryBuilder queryBuilder) {
        // Builds node(id:"<checkout id>"){...}, with CheckoutSummaryQuery choosing the checkout
        // fields inside the node selection.
        ID checkoutId = (ID) this.target;
        queryBuilder.startField("node");
        queryBuilder.query.append("(id:");
        Query.appendQuotedString(queryBuilder.query, checkoutId.toString());
        queryBuilder.query.append(')');
        queryBuilder.query.append('{');
        new ApiModels.NodeQuery(queryBuilder.query).onCheckout(new CheckoutSummaryQuery());
        queryBuilder.query.append('}');
    }

    @Override
    public void invoke(Object obj) {
        // Forwards the playback state held in PlaybackInfo to each Player.Listener that the
        // ListenerSet invokes.
        PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
        ((Player.Listener) obj).onPlaybackStateChanged(playbackInfo.state);
    }

    @Override
    public void onResponse(Object obj) {
        ResultCallback2 resultCallback2 = (ResultCallback2) this.target;
        JSONObject jSONObject = (JSONObject) obj;
        try {
            // The premium amount is read before the type check, so a response without premium
            // fails even when its type is no_coverage.
            String string = jSONObject.getJSONObject("premium").getString("amount");
            // A "no_coverage" payment type reports failure with no data, and otherwise the premium
            // amount string is passed on. A missing key throws and failure is reported with no data.
            if (jSONObject.getJSONObject("payment_responsible").getString("type").equals("no_coverage")) {
                resultCallback2.onResult(false, new Object[0]);
            } else {
                resultCallback2.onResult(true, new Object[]{string});
            }
        } catch (Exception unused) {
            resultCallback2.onResult(false, new Object[0]);
        }
    }
}
