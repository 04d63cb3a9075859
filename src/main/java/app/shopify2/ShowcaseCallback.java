/*
 * Plays one of two roles chosen at construction: a fullscreen listener for a showcase activity, or
 * a query definition keyed by an ID. The required type of target depends on the call.
 * onFullscreenChanged casts it to CommonShowcaseUrlActivity. define casts it to ID and uses type
 * to pick a checkout node query for 0 or a product recommendations query for any other value.
 */
package app.shopify2;

import android.view.View;
import android.view.WindowManager;

import com.belrito.R;
import com.belrito.base.activity.CommonShowcaseUrlActivity;

import java.util.HashSet;

import analytics.VideoChromeClient;
import app.shopify.ApiModels;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

public final class ShowcaseCallback implements ApiModels.QueryBuilderSpec, VideoChromeClient.FullscreenListener {
    public final int type;
    public final Object target;

    public ShowcaseCallback(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        final CommonShowcaseUrlActivity activity = (CommonShowcaseUrlActivity) target;
        // Entering fullscreen sets two window flag bits and hides the toolbar when the layout has
        // one; leaving clears the same bits and shows the toolbar again.
        if (fullscreen) {
            final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            int flags = attributes.flags;
            // The changed params take effect only once they are written back with setAttributes.
            attributes.flags = (flags | 0x0400 | 0x0080);
            activity.getWindow().setAttributes(attributes);
            if (activity.findViewById(R.id.toolbar) != null) {
                activity.findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } else {
            // Only the exit path resets the container padding to zero.
            activity.containerView.setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            int flags = attributes.flags;
            attributes.flags = (flags & ~0x0400 & ~0x0080);
            activity.getWindow().setAttributes(attributes);
            if (activity.findViewById(R.id.toolbar) != null) {
                activity.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void define(final ApiModels.QueryBuilder query) {
        switch (type) {
            case 0:
                buildCheckoutQuery((ID) target, query);
                break;
            default:
                buildRecommendationsQuery((ID) target, query);
                break;
        }
    }

    /**
     * Produces node(id:"<checkout id>"){...} with an inline fragment on Checkout that selects
     * orderStatusUrl and ready; nodeBuilder is the same builder as query.builder.
     */
    private void buildCheckoutQuery(final ID checkoutId, final ApiModels.QueryBuilder query) {
        query.field("node");
        query.builder.append("(id:");
        Query.appendQuotedString(query.builder, checkoutId.toString());
        query.builder.append(')');
        query.builder.append('{');
        final StringBuilder nodeBuilder = query.builder;
        new ApiModels.NodeQuery(nodeBuilder).startInlineFragment("Checkout");
        ApiModels.QueryBuilder2 checkoutFields = new ApiModels.QueryBuilder2(nodeBuilder);
        checkoutFields.field("orderStatusUrl");
        checkoutFields.field("ready");
        nodeBuilder.append('}');
        query.builder.append('}');
    }

    /**
     * Produces productRecommendations(productId:"<id>"){...}, with ProductFieldsQuery writing the
     * full product selection inside the braces.
     */
    private void buildRecommendationsQuery(final ID productId, final ApiModels.QueryBuilder query) {
        final ProductFieldsQuery productFields = new ProductFieldsQuery();
        query.field("productRecommendations");
        query.builder.append("(productId:");
        Query.appendQuotedString(query.builder, productId.toString());
        new HashSet<>();
        query.builder.append(')');
        query.builder.append('{');
        productFields.define(new ApiModels.ProductQueryBuilder(query.builder));
        query.builder.append('}');
    }
}
