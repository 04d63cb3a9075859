package app.callbacks;

import com.belrito.base.activity.CommonSignUpActivity;
import com.uxcam.internals.gu;

import app.shopify2.ProductFieldsQuery;
import app.shopify2.ResultCallback3;
import app.shopify.o_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves three interfaces. onResult expects a CommonSignUpActivity target, while i and
 * a expect a list.
 */
public final class GraphQueryCallback implements ResultCallback3, o_2.ha_2, gu.ab_2 {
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
    public void i(o_2.ga_2 queryBuilder) {
        ArrayList ids = (ArrayList) target;
        queryBuilder.b("nodes");
        queryBuilder.a.append("(ids:");
        queryBuilder.a.append('[');
        // The separator starts empty so the first id has no leading comma. Two ids produce
        // "(ids:[first,second])".
        String separator = "";
        for (ha.e_2 id : (List<ha.e_2>) ids) {
            queryBuilder.a.append(separator);
            ha.g_2.a(queryBuilder.a, id.a);
            separator = ",";
        }
        queryBuilder.a.append(']');
        queryBuilder.a.append(')');
        queryBuilder.a.append('{');
        // Product fields are written between the braces opened just before and closed just after.
        o_2.z7_2 nodeQuery = new o_2.z7_2(queryBuilder.a);
        nodeQuery.f(new ProductFieldsQuery());
        queryBuilder.a.append('}');
    }

    @Override
    public void a(String value) {
        gu.a((List) this.target, value);
    }
}
