package app.definitions;

import app.shopify.ApiModels;
import queries.ProductQueryDefinitions;

/**
 * Node selections the app's readers share. {@link #NODE_QUERY} reads a collection node with the
 * first page of its products (the basket's featured row: UiCallback kind 5 writes it for the
 * configured collection, CategoryProductsTask reads the answer).
 */
public final class QueryDefinitions {

    /** How many products the featured row reads. */
    public static final int FEATURED_PAGE_SIZE = 20;

    /** {@code ...on Collection{id products(first:20){...}}}. */
    public static final ApiModels.NodeQueryDefinition NODE_QUERY = node -> {
        node.startInlineFragment("Collection");
        new ApiModels.CollectionFields(node.builder).products(args -> args.first(FEATURED_PAGE_SIZE),
                ProductQueryDefinitions.collectionProducts);
        node.builder.append('}');
    };

    private QueryDefinitions() {
    }
}
