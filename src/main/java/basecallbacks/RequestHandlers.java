package basecallbacks;

import android.text.TextUtils;

import com.android.volley.Response;
import com.shopify.graphql.support.Query;

import app.shopify.ApiModels;
import kiwi.KiwiResultHandler;

/**
 * The product detail screen's two requests that need a small handler of their own: with a page
 * handle it is the Storefront query of one product info tab page ({@code page(handle:)} with body,
 * handle, title and online store URL, answered to TabQueryCallback); with a Kiwi size-chart
 * callback it is the Volley listener of the Kiwi size-chart request, which reports a chart when the
 * service answers with any text.
 */
public final class RequestHandlers implements ApiModels.QueryBuilderSpec, Response.Listener<String> {
    /** A tab page handle (String) or a KiwiResultHandler. */
    public final Object target;

    public RequestHandlers(Object target) {
        this.target = target;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        String pageHandle = (String) target;
        query.addField("page");
        // Without a handle page is queried without arguments.
        if (pageHandle != null) {
            query.builder.append("(handle:");
            Query.appendQuotedString(query.builder, pageHandle);
            query.builder.append(')');
        }
        query.builder.append('{');
        ApiModels.PageQuery pageQuery = new ApiModels.PageQuery(query.builder);
        pageQuery.addField("body");
        pageQuery.addField("handle");
        pageQuery.addField("title");
        pageQuery.addField("onlineStoreUrl");
        query.builder.append('}');
    }

    @Override
    public void onResponse(String response) {
        // A null or empty answer means the service has no chart for the product.
        ((KiwiResultHandler) target).onResult(!TextUtils.isEmpty(response));
    }
}
