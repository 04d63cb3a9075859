/*
 * Writes a predictiveSearch query into the builder. The query text is quoted; limit is fixed at 5
 * with limitScope EACH; unavailableProducts comes from the hide-unavailable setting stored in the
 * default Realm; searchableFields and types are optional lists. Arguments after the query text go
 * through a QueryBuilder.Arguments helper, each addArgument call followed by its value written
 * straight to qb.builder. The selection asks for collections (title, handle, description),
 * products through ProductFieldsQuery, and suggested queries with their text and
 * trackingParameters.
 */
package app.shopify2;

import app.shopify.ApiModels;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import analytics.SessionManager;
import io.realm.Realm;

public final class PredictiveSearchQuery implements ApiModels.QueryBuilderSpec {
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
    public final void define(final ApiModels.QueryBuilder qb) {
        final String queryText_ = queryText;
        final List searchableFields_ = searchableFields;
        final List types_ = types;
        qb.startField("predictiveSearch");
        qb.builder.append("(query:");
        // queryText must not be null, since toString() is called on it.
        ApiModels.QueryNode.appendQuotedString(qb.builder, queryText_.toString());
        ApiModels.QueryBuilder.Arguments args = qb.new Arguments(qb.builder, false);
        // limit and limitScope are constants, so their null checks always pass and both arguments
        // are always written.
        Integer limit = 5;
        if (limit != null) {
            args.addArgument("limit");
            qb.builder.append(limit);
        }

        ApiModels.PredictiveSearchLimitScope limitScope = ApiModels.PredictiveSearchLimitScope.EACH;
        if (limitScope != null) {
            args.addArgument("limitScope");
            qb.builder.append(limitScope.toString());
        }

        ApiModels.SearchUnavailableProductsType availability;
        // The Realm is opened only to read the setting and is closed by try-with-resources; only
        // Boolean.TRUE gives HIDE, while false or null gives SHOW.
        try (Realm realm = Realm.getDefaultInstance()) {
            availability = Boolean.TRUE.equals(SessionManager.getSettings(realm).getHideUnavailable()) ? ApiModels.SearchUnavailableProductsType.HIDE : ApiModels.SearchUnavailableProductsType.SHOW;
        }
        // availability is always one of the two constants at this point, so unavailableProducts is
        // always written.
        if (availability != null) {
            args.addArgument("unavailableProducts");
            qb.builder.append(availability.toString());
        }

        // A null list leaves the argument out, while an empty list writes "[]". Elements must be
        // ApiModels.SearchableField here and ApiModels.PredictiveSearchType for types, or the casts throw.
        if (searchableFields_ != null) {
            args.addArgument("searchableFields");
            qb.builder.append('[');
            String separator = "";
            Iterator fieldIterator = searchableFields_.iterator();

            // The separator starts empty and becomes a comma after the first element, so two
            // fields render as [A,B] with no trailing comma.
            while(fieldIterator.hasNext()) {
                ApiModels.SearchableField field = (ApiModels.SearchableField)fieldIterator.next();
                qb.builder.append(separator);
                qb.builder.append(field.toString());
                separator = ",";
            }

            qb.builder.append(']');
        }

        if (types_ != null) {
            args.addArgument("types");
            qb.builder.append('[');
            String separator = "";
            Iterator typeIterator = types_.iterator();

            // Same joining as for searchableFields: one type renders as [X], two as [X,Y].
            while(typeIterator.hasNext()) {
                ApiModels.PredictiveSearchType type = (ApiModels.PredictiveSearchType)typeIterator.next();
                qb.builder.append(separator);
                qb.builder.append(type.toString());
                separator = ",";
            }

            qb.builder.append(']');
        }
        // Closes the argument list opened by (query: before the selection set begins.
        qb.builder.append(')');

        qb.builder.append('{');
        StringBuilder query = qb.builder;
        query.append("collections");
        query.append('{');
        // Each suggested collection is asked for its title, handle and description.
        ApiModels.QueryNode<ApiModels.CollectionFields> collectionFields = new ApiModels.CollectionFields(query);
        collectionFields.startField("title");
        collectionFields.startField("handle");
        collectionFields.startField("description");
        new HashSet<>();
        query.append('}');

        ProductFieldsQuery productFields = new ProductFieldsQuery();
        query.append(',');
        query.append("products");
        query.append('{');
        // The product selection comes from ProductFieldsQuery, written into the same buffer
        // through a ProductQueryBuilder.
        productFields.define(new ApiModels.ProductQueryBuilder(query));
        query.append('}');

        // Suggested queries are asked for their text and trackingParameters.
        query.append(',');
        query.append("queries").append('{').append("text").append(',');
        query.append("trackingParameters").append('}');

        // Closes the predictiveSearch selection opened after the arguments.
        qb.builder.append('}');
    }
}
