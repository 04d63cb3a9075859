package app.callbacks;

import com.belrito.base.activity.CommonSignUpActivity;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

import app.shopify2.ProductFieldsQuery;
import app.shopify2.ResultCallback3;
import app.shopify.ApiModels;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves two interfaces. onResult expects a CommonSignUpActivity target, while define
 * expects a list of product ids.
 */
public final class GraphQueryCallback implements ResultCallback3, ApiModels.QueryBuilderSpec {
    public final Object target;

    public GraphQueryCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean success, Object[] response) {
        CommonSignUpActivity activity = (CommonSignUpActivity) this.target;
        activity.runOnUiThread(new SignUpResultTask(activity, success));
    }

    @Override
    public void define(ApiModels.QueryBuilder queryBuilder) {
        ArrayList ids = (ArrayList) target;
        queryBuilder.startField("nodes");
        queryBuilder.builder.append("(ids:");
        queryBuilder.builder.append('[');
        // The separator starts empty so the first id has no leading comma. Two ids produce
        // "(ids:[first,second])".
        String separator = "";
        for (ID id : (List<ID>) ids) {
            queryBuilder.builder.append(separator);
            Query.appendQuotedString(queryBuilder.builder, id.toString());
            separator = ",";
        }
        queryBuilder.builder.append(']');
        queryBuilder.builder.append(')');
        queryBuilder.builder.append('{');
        // Product fields are written between the braces opened just before and closed just after.
        ApiModels.NodeQuery nodeQuery = new ApiModels.NodeQuery(queryBuilder.builder);
        nodeQuery.onProduct(new ProductFieldsQuery());
        queryBuilder.builder.append('}');
    }

    // The UXCam lambda role R8 merged into this class (com.uxcam.internals, not served; the UXCam
    // stand-in has no internals) is not kept: no app code builds it.
}
