/*
 * Serves two roles chosen by the constructor. As a query spec, set up by the two-string
 * constructor with type 2, it writes a node lookup by id that selects articles through an inline
 * Blog fragment. As a result callback, set up by the fragment constructor with a caller-given
 * type, it routes a finished request back to a fragment on the UI thread. payload and target are
 * untyped and are recast according to the role.
 */
package app.listeners;

import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonPageFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import app.shopify.ApiModels;
import app.shopify2.ResultCallback3;

import ui.UiRunnable;

import com.shopify.graphql.support.Query;

public final class ShippingCallback implements ResultCallback3, ApiModels.QueryBuilderSpec {
    public final Object payload;
    public final Object target;
    public final int type;

    public ShippingCallback(BaseFragment baseFragment, Object payload, int type) {
        this.type = type;
        this.target = baseFragment;
        this.payload = payload;
    }

    @Override
    public final void define(ApiModels.QueryBuilder queryBuilder) {
        // In the query role, payload is the node id and target is the argument handed to the
        // articles query builder.
        String id = (String) this.payload;
        String queryArgument = (String) this.target;
        queryBuilder.writeName("node");
        queryBuilder.builder.append("(id:");
        // The id is written through the GraphQL support library's quoting helper, not appended
        // raw.
        Query.appendQuotedString(queryBuilder.builder, id);
        queryBuilder.builder.append(')');
        queryBuilder.builder.append('{');
        ApiModels.NodeQuery blogQuery = new ApiModels.NodeQuery(queryBuilder.builder);
        ShippingCallbacks shippingCallbacks = new ShippingCallbacks(queryArgument);
        blogQuery.startInlineFragment("Blog");
        shippingCallbacks.buildArticlesQuery(new ApiModels.BlogQuery(queryBuilder.builder));
        // These two closing braces end the query text opened after writeName("node"), following
        // the Blog fragment's articles.
        queryBuilder.builder.append('}');
        queryBuilder.builder.append('}');
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        // Any non-zero type counts as the shipping path. payload holds the address results and is
        // passed to a collection task in mode 1, together with this request's results as its error
        // array.
        if (this.type != 0) {
            CommonShippingFragment commonShippingFragment = (CommonShippingFragment) this.target;
            Object[] addressResult = (Object[]) this.payload;
            // The result is dropped if the fragment is no longer attached.
            if (commonShippingFragment.getActivity() != null) {
                commonShippingFragment.getActivity().runOnUiThread(new CollectionLoadTask(commonShippingFragment, success, addressResult, results, 1));
            }
            return;
        }
        // Type 0 ignores the results array and the success flag. Only the stored message goes to a
        // UI runnable in mode 1, and only if the page fragment is attached.
        CommonPageFragment commonPageFragment = (CommonPageFragment) this.target;
        String message = (String) this.payload;
        if (commonPageFragment.getActivity() != null) {
            commonPageFragment.getActivity().runOnUiThread(new UiRunnable(commonPageFragment, message, 1));
        }
    }

    public ShippingCallback(String id, String queryArgument) {
        this.type = 2;
        this.payload = id;
        this.target = queryArgument;
    }
}
