package app.shopify2;

import java.util.ArrayList;

import app.shopify.o_2;
import model.ItemResult;
import queries.ProductQueryDefinitions;

/**
 * Writes node(id:...) with a Collection fragment whose products come from ProductFilterWriter,
 * using the fields, cursor and sort.
 */
public final class CollectionNodeQuery implements o_2.ha_2 {
    public final String collectionId;
    public final ArrayList fields;
    public final String cursor;
    public final ItemResult filter;

    public CollectionNodeQuery(final String collectionId, final ArrayList fields,
                               final String cursor, final ItemResult filter) {
        this.collectionId=collectionId;
        this.fields=fields;
        this.cursor=cursor;
        this.filter=filter;
    }

    @Override
    public final void i(final o_2.ga_2 qb) {
        final String id_ = collectionId;
        final ArrayList fields_ = fields;
        final String cursor_ = cursor;
        final ItemResult sort_ = filter;
        qb.b("node");
        qb.a.append("(id:");
        ha.g_2.a(qb.a, id_);
        qb.a.append(')');
        // Opens the node selection, which the '}' at the end closes. Braces added between the two
        // must balance.
        qb.a.append('{');

        // collection fragment with its products
        StringBuilder query;
        new o_2.z7_2(query = qb.a).c("Collection");
        new o_2.v2_2(query).d(new ProductFilterWriter(fields_, cursor_, sort_), ProductQueryDefinitions.collectionProducts);
        query.append('}');

        qb.a.append('}');
    }
}
