package app.shopify2;

import app.shopify.ApiModels;

import app.shopify.ApiModels.ProductFields;
import java.util.List;
import app.shopify.ApiModels.CollectionFields;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QueryBuilderSpec;
import app.shopify.ApiModels.NodeQuery;
import app.support.MultiBundleCodec;

/**
 * Builds a node query for one collection, selecting a page of its products with paging, order and
 * filters.
 */
public final class CollectionProductsNodeQuery implements QueryBuilderSpec {
    public final String id;
    public final int first;
    public final String after;
    public final boolean reverse;
    public final List<ApiModels.FilterInput> filters;

    public CollectionProductsNodeQuery(String id, int first, String after, boolean reverse, List<ApiModels.FilterInput> filters) {
        this.id = id;
        this.first = first;
        this.after = after;
        this.reverse = reverse;
        this.filters = filters;
    }

    @Override
    public final void define(QueryBuilder query) {
        String id = this.id;
        int first = this.first;
        String after = this.after;
        boolean reverse = this.reverse;
        List<ApiModels.FilterInput> filters = this.filters;
        // node(id:...){ ...on Collection{ products(...){ ... } } }
        query.startField("node");
        query.builder.append("(id:");
        com.shopify.graphql.support.Query.appendQuotedString(query.builder, id);
        query.builder.append(')');
        query.builder.append('{');
        StringBuilder typeBuilder = query.builder;
        new NodeQuery(typeBuilder).startInlineFragment("Collection");
        CollectionFields builder = new CollectionFields(typeBuilder);
        // Product fields come from the shared MultiBundleCodec.INSTANCE, so every caller gets the
        // same selection.
        MultiBundleCodec cached = MultiBundleCodec.INSTANCE;
        builder.startField("products");
        CollectionFields.ProductsArguments args = builder.new ProductsArguments(typeBuilder);
        // first is passed through as given, with no range check here.
        args.first(first);
        args.after(after);
        args.reverse(reverse);
        args.filters(filters);
        // A ')' is appended only when args.first is false. The four setters above decide that
        // flag.
        if (!args.first) {
            args.builder.append(')');
        }
        typeBuilder.append('{');
        cached.define(new ApiModels.ProductConnectionQuery(typeBuilder));
        // The closing braces here must balance every '{' written above. Adding or removing a
        // nesting level needs a matching change.
        typeBuilder.append('}').append('}');
        query.builder.append('}');
    }
}
