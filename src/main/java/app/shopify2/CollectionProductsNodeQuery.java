/*
 * Describes a query that fetches one page of a collection's products by looking the collection up
 * as a generic node and narrowing it to the Collection type. The stored id, page size, cursor,
 * sort direction and filters become the arguments of products. The product fields inside come from
 * MultiBundleCodec.INSTANCE. Every part writes into the query's single StringBuilder, so the order
 * of the appends is the order of the resulting text.
 */
package app.shopify2;

import app.graphql.GraphQlStringUtil;
import app.shopify.ApiModels.ProductFields;
import app.shopify.ApiModels.ProductFilters;
import app.shopify.ApiModels.ProductsQueryBuilder;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QueryBuilderSpec;
import app.shopify.ApiModels.TypeCondition;
import app.support.MultiBundleCodec;

public final class CollectionProductsNodeQuery implements QueryBuilderSpec {
    public final String id;
    public final int first;
    public final String after;
    public final boolean reverse;
    public final ProductFilters filters;

    public CollectionProductsNodeQuery(String id, int first, String after, boolean reverse, ProductFilters filters) {
        this.id = id;
        this.first = first;
        this.after = after;
        this.reverse = reverse;
        this.filters = filters;
    }

    @Override
    public final void apply(QueryBuilder query) {
        String id = this.id;
        int first = this.first;
        String after = this.after;
        boolean reverse = this.reverse;
        ProductFilters filters = this.filters;
        // node(id:...){ ...on Collection{ products(...){ ... } } }
        query.beginField("node");
        query.builder.append("(id:");
        GraphQlStringUtil.appendEscaped(query.builder, id);
        query.builder.append(')');
        query.builder.append('{');
        StringBuilder typeBuilder = query.builder;
        new TypeCondition(typeBuilder).onType("Collection");
        ProductsQueryBuilder builder = new ProductsQueryBuilder(typeBuilder);
        MultiBundleCodec cached = MultiBundleCodec.INSTANCE;
        builder.beginField("products");
        ProductsQueryBuilder.Args args = builder.new Args(typeBuilder);
        args.first(first);
        args.after(after);
        args.reverse(reverse);
        args.filters(filters);
        // A closing parenthesis is appended here only when args.written is false. The next append
        // opens the products selection.
        if (!args.written) {
            args.builder.append(')');
        }
        typeBuilder.append('{');
        cached.writeQuery(new ProductFields(typeBuilder));
        // These two braces and the one appended after them close the blocks opened for products,
        // the Collection fragment and node, in that order.
        typeBuilder.append('}').append('}');
        query.builder.append('}');
    }
}
