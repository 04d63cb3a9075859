/*
 * Writes a paged search query into the builder. Its arguments are the quoted query text, a page
 * size from ShopUtils.getCheckoutItemCount(), sort direction and key from ItemResult, an optional
 * after cursor, optional types and productFilters lists, and unavailableProducts read from the
 * settings in the default Realm. Optional arguments are left out when null, and each addArgument
 * call is followed by its value written straight to qb.builder. The selection asks for pageInfo,
 * the available productFilters with their values, each edge's cursor with Product fields from
 * ProductFieldsQuery, and totalCount.
 */
package app.shopify2;

import app.shopify.ApiModels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;
import model.ItemResult;

public final class SearchQuery implements ApiModels.QueryBuilderSpec {
    public final String queryText;
    /**
     * Must not be null: both reverse and sortKey are read from it.
     */
    public final ItemResult sortParams;
    /**
     * Null leaves the after argument out; otherwise it is written as a quoted string.
     */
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
    public final void define(final ApiModels.QueryBuilder qb) {
        final String queryText_ = queryText;
        final ItemResult sortParams_ = sortParams;
        final String afterCursor_ = afterCursor;
        final List types_ = types;
        final List productFilters_ = productFilters;
        qb.startField("search");
        qb.builder.append("(query:");
        ApiModels.QueryNode.appendQuotedString(qb.builder, queryText_.toString());
        ApiModels.QueryBuilder.Arguments args = qb.new Arguments(qb.builder, false);
        // The page size is the same count ProductsLoadTask compares against when it decides to
        // fetch more.
        Integer first = ShopUtils.getCheckoutItemCount();
        if (first != null) {
            args.addArgument("first");
            qb.builder.append(first);
        }
        // Null leaves reverse out; true or false is written as a bare literal.
        Boolean reverse = sortParams_.reverse;
        if (reverse != null) {
            args.addArgument("reverse");
            qb.builder.append(reverse);
        }
        if (afterCursor_ != null) {
            args.addArgument("after");
            ApiModels.QueryNode.appendQuotedString(qb.builder, afterCursor_);
        }

        if (types_ != null) {
            args.addArgument("types");
            qb.builder.append('[');
            String separator = "";
            Iterator iterator = types_.iterator();

            while (iterator.hasNext()) {
                // Every element must be an ApiModels.SearchKind. Otherwise the cast throws ClassCastException
                // partway through, leaving qb.a half written.
                ApiModels.SearchKind type = (ApiModels.SearchKind) iterator.next();
                qb.builder.append(separator);
                qb.builder.append(type.toString());
                separator = ",";
            }
            qb.builder.append(']');
        }
        // Each FilterInput writes itself through appendTo, comma-separated; an empty list writes
        // productFilters:[].
        if (productFilters_ != null) {
            args.addArgument("productFilters");
            qb.builder.append('[');
            String separator = "";
            Iterator iterator = productFilters_.iterator();

            while (iterator.hasNext()) {
                ApiModels.FilterInput filter = (ApiModels.FilterInput) iterator.next();
                qb.builder.append(separator);
                filter.appendTo(qb.builder);
                separator = ",";
            }
            qb.builder.append(']');
        }
        // sortKey is held untyped in ItemResult, and this cast requires an ApiModels.SearchOrder or null.
        ApiModels.SearchOrder sortKey = (ApiModels.SearchOrder) sortParams_.sortKey;
        if (sortKey != null) {
            args.addArgument("sortKey");
            qb.builder.append(sortKey.toString());
        }
        Boolean hideUnavailable;
        // The Realm is opened only to read the setting and is closed in finally even if
        // getSettings throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            hideUnavailable = SessionManager.getSettings(realm).getHideUnavailable();
        } finally {
            realm.close();
        }
        // Only Boolean.TRUE gives HIDE; false or null gives SHOW.
        ApiModels.SearchUnavailableProductsType availability = Boolean.TRUE.equals(hideUnavailable)
                ? ApiModels.SearchUnavailableProductsType.HIDE : ApiModels.SearchUnavailableProductsType.SHOW;
        // availability is always one of the two constants here, so unavailableProducts is always
        // written.
        if (availability != null) {
            args.addArgument("unavailableProducts");
            qb.builder.append(availability.toString());
        }

        // Closes the argument list; the selection set opens next.
        qb.builder.append(')');
        qb.builder.append('{');
        StringBuilder query;
        ApiModels.QueryNode<ApiModels.SearchResultItemConnectionQuery> searchFields = new ApiModels.SearchResultItemConnectionQuery(query = qb.builder);
        searchFields.startField("pageInfo");
        query.append('{');
        query.append("hasPreviousPage");
        query.append(',').append("hasNextPage").append('}');

        // Asks for the filters available for these results, each with id, type, label and values;
        // each value carries id, input, label and count.
        searchFields.startField("productFilters");
        query.append('{');
        ApiModels.QueryNode<ApiModels.FilterQuery> filterFields = new ApiModels.FilterQuery(query);
        filterFields.startField("id");
        filterFields.startField("type");
        filterFields.startField("label");
        filterFields.startField("values");
        // filter values
        query.append('{');
        ApiModels.QueryNode<ApiModels.FilterValueQuery> filterValueFields = new ApiModels.FilterValueQuery(query);
        filterValueFields.startField("id");
        filterValueFields.startField("input");
        filterValueFields.startField("label");
        filterValueFields.startField("count");
        // The first brace closes values, the second closes productFilters.
        query.append('}');
        query.append('}');

        // Each edge brings its cursor and a node whose Product fields come from
        // ProductFieldsQuery.
        searchFields.startField("edges");
        query.append('{');
        query.append("cursor");
        query.append(',');
        query.append("node");
        query.append('{');
        ApiModels.QueryNode<ApiModels.SearchResultItemQuery> nodeFields = new ApiModels.SearchResultItemQuery(query);
        ProductFieldsQuery productSpread = new ProductFieldsQuery();
        nodeFields.startInlineFragment("Product");
        productSpread.define(new ApiModels.ProductQueryBuilder(query));
        // Three braces close the inline fragment, node and edges, in that order.
        query.append('}').append('}').append('}');

        // totalCount comes after edges; the last append closes the search selection.
        searchFields.startField("totalCount");
        qb.builder.append('}');
    }
}
