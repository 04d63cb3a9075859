package app.shopify2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import analytics.SessionManager;
import app.shopify.o_2;
import io.realm.Realm;

/**
 * Writes "predictiveSearch" with a fixed limit of 5, limitScope EACH, and the session's
 * availability setting.
 */
public final class PredictiveSearchQuery implements o_2.ha_2 {
    public final String queryText;
    public final List searchableFields;
    public final List types;

    public PredictiveSearchQuery(final String queryText, final List searchableFields,
                                 final List types) {
        this.queryText=queryText;
        this.searchableFields=searchableFields;
        this.types=types;
    }

    @Override
    public final void i(final o_2.ga_2 qb) {
        final String queryText_ = queryText;
        final List searchableFields_ = searchableFields;
        final List types_ = types;
        qb.b("predictiveSearch");
        qb.a.append("(query:");
        // queryText must be non-null, or toString() throws.
        ha.g_2.a(qb.a, queryText_.toString());
        o_2.ga_2.a_2 args = qb.new a_2(qb.a);
        Integer limit = 5;
        if (limit != null) {
            args.a("limit");
            qb.a.append(limit);
        }

        o_2.x8_2 limitScope = o_2.x8_2.EACH;
        if (limitScope != null) {
            args.a("limitScope");
            qb.a.append(limitScope.toString());
        }

        // Same availability rule as SearchQuery: hidden only when the setting is exactly
        // Boolean.TRUE.
        o_2.ta_2 availability = Boolean.TRUE.equals(SessionManager.getSettings(Realm.getDefaultInstance()).getHideUnavailable()) ? o_2.ta_2.HIDE : o_2.ta_2.SHOW;
        if (availability != null) {
            args.a("unavailableProducts");
            qb.a.append(availability.toString());
        }

        // A null list leaves the argument out, while an empty list writes "[]". Elements must be
        // o_2.ua_2 here and o_2.z8_2 for types, or the casts throw.
        if (searchableFields_ != null) {
            args.a("searchableFields");
            qb.a.append('[');
            String separator = "";
            Iterator fieldIterator = searchableFields_.iterator();

            while(fieldIterator.hasNext()) {
                o_2.ua_2 field = (o_2.ua_2)fieldIterator.next();
                qb.a.append(separator);
                qb.a.append(field.toString());
                separator = ",";
            }

            qb.a.append(']');
        }

        if (types_ != null) {
            args.a("types");
            qb.a.append('[');
            String separator = "";
            Iterator typeIterator = types_.iterator();

            while(typeIterator.hasNext()) {
                o_2.z8_2 type = (o_2.z8_2)typeIterator.next();
                qb.a.append(separator);
                qb.a.append(type.toString());
                separator = ",";
            }

            qb.a.append(']');
        }
        qb.a.append(')');

        // The selection covers collections (title, handle, description), products through
        // ProductFieldsQuery, and queries (text, trackingParameters). The final '}' closes this
        // brace.
        qb.a.append('{');
        StringBuilder query = qb.a;
        query.append("collections");
        query.append('{');
        ha.g_2<o_2.v2_2> collectionFields = new o_2.v2_2(query);
        collectionFields.b("title");
        collectionFields.b("handle");
        collectionFields.b("description");
        new HashSet<>();
        query.append('}');

        ProductFieldsQuery productFields = new ProductFieldsQuery();
        // The field names here are appended by hand, so the comma between sibling fields has to be
        // written explicitly.
        query.append(',');
        query.append("products");
        query.append('{');
        productFields.a(new o_2.q9_2(query));
        query.append('}');

        query.append(',');
        androidx.constraintlayout.core.state.p_2.a(query, "queries", '{', "text", ',');
        query.append("trackingParameters").append('}');

        qb.a.append('}');
    }
}
