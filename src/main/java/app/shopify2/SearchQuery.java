package app.shopify2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify.o_2;
import io.realm.Realm;
import model.ItemResult;

/**
 * Writes the "search" field of a GraphQL query into qb.a. Each optional argument is written only
 * when its value is non-null, so a null value leaves that argument out of the list entirely.
 */
public final class SearchQuery implements o_2.ha_2 {
    public final String queryText;
    public final ItemResult sortParams;
    public final String afterCursor;
    public final ArrayList productFilters;
    public final List types;

    public SearchQuery(final String queryText, final ItemResult sortParams, final String afterCursor,
                       final List types, final ArrayList productFilters) {
        this.queryText=queryText;
        this.sortParams=sortParams;
        this.afterCursor=afterCursor;
        this.types=types;
        this.productFilters=productFilters;
    }

    @Override
    public final void i(final o_2.ga_2 qb) {
        final String queryText_ = queryText;
        final ItemResult sortParams_ = sortParams;
        final String afterCursor_ = afterCursor;
        final List types_ = types;
        final List productFilters_ = productFilters;
        qb.b("search");
        qb.a.append("(query:");
        // queryText must be non-null, because toString() on null throws NullPointerException
        // before anything else is written.
        ha.g_2.a(qb.a, queryText_.toString());
        o_2.ga_2.c_2 args = qb.new c_2(qb.a);
        // The page size comes from ShopUtils.getCheckoutItemCount(). A null result leaves "first"
        // out of the arguments.
        Integer first = ShopUtils.getCheckoutItemCount();
        if (first != null) {
            args.a("first");
            qb.a.append(first);
        }
        // sortParams must be non-null; it is dereferenced here and again for sortKey.
        Boolean reverse = sortParams_.reverse;
        if (reverse != null) {
            args.a("reverse");
            qb.a.append(reverse);
        }
        if (afterCursor_ != null) {
            args.a("after");
            ha.g_2.a(qb.a, afterCursor_);
        }

        // List arguments render as [A,B]. The separator starts empty so there is no leading comma,
        // and an empty list gives "[]".
        if (types_ != null) {
            args.a("types");
            qb.a.append('[');
            String separator = "";
            Iterator iterator = types_.iterator();

            while (iterator.hasNext()) {
                // Every element must be an o_2.sa_2. Otherwise the cast throws ClassCastException
                // partway through, leaving qb.a half written.
                o_2.sa_2 type = (o_2.sa_2) iterator.next();
                qb.a.append(separator);
                qb.a.append(type.toString());
                separator = ",";
            }
            qb.a.append(']');
        }
        if (productFilters_ != null) {
            args.a("productFilters");
            qb.a.append('[');
            String separator = "";
            Iterator iterator = productFilters_.iterator();

            while (iterator.hasNext()) {
                // Filters write themselves through filter.a instead of toString().
                o_2.k9_2 filter = (o_2.k9_2) iterator.next();
                qb.a.append(separator);
                filter.a(qb.a);
                separator = ",";
            }
            qb.a.append(']');
        }
        // sortKey is held untyped in ItemResult, and this cast requires an o_2.ra_2 or null.
        o_2.ra_2 sortKey = (o_2.ra_2) sortParams_.sortKey;
        if (sortKey != null) {
            args.a("sortKey");
            qb.a.append(sortKey.toString());
        }
        // Unavailable products are hidden only when the session setting is exactly Boolean.TRUE. A
        // null or false setting shows them.
        o_2.ta_2 availability = Boolean.TRUE.equals(SessionManager.getSettings(Realm.getDefaultInstance()).getHideUnavailable())
                ? o_2.ta_2.HIDE : o_2.ta_2.SHOW;
        if (availability != null) {
            args.a("unavailableProducts");
            qb.a.append(availability.toString());
        }

        // Braces in the selection below are appended by hand and must stay balanced with the
        // helper calls. The final '}' closes the '{' opened right after the arguments.
        qb.a.append(')');
        qb.a.append('{');
        StringBuilder query;
        ha.g_2<o_2.oa_2> searchFields = new o_2.oa_2(query = qb.a);
        searchFields.b("pageInfo");
        query.append('{');
        query.append("hasPreviousPage");
        androidx.constraintlayout.core.state.l_2.a(query, ',', "hasNextPage", '}');

        searchFields.b("productFilters");
        query.append('{');
        ha.g_2<o_2.g5_2> filterFields = new o_2.g5_2(query);
        filterFields.b("id");
        filterFields.b("type");
        filterFields.b("label");
        filterFields.b("values");
        // filter values
        query.append('{');
        ha.g_2<o_2.j5_2> filterValueFields = new o_2.j5_2(query);
        filterValueFields.b("id");
        filterValueFields.b("input");
        filterValueFields.b("label");
        filterValueFields.b("count");
        query.append('}');
        query.append('}');

        searchFields.b("edges");
        query.append('{');
        query.append("cursor");
        query.append(',');
        query.append("node");
        query.append('{');
        ha.g_2<o_2.qa_2> nodeFields = new o_2.qa_2(query);
        androidx.constraintlayout.core.state.d_2 productSpread = androidx.constraintlayout.core.state.d_2.k;
        nodeFields.c("Product");
        productSpread.b(new o_2.q9_2(query));
        query.append('}').append('}').append('}');

        searchFields.b("totalCount");
        qb.a.append('}');
    }
}
