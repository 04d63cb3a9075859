package app.shopify2;

/**
 * Appends a field selection. product, price, compareAtPrice and image each open and close their
 * own brace pair, and the braces must stay balanced for the query to parse.
 */
public class ProductFragmentWriter implements ApiModels.VariantFields {
    public void a(ApiModels.ProductVariantQuery f) {
        ApiModels.ProductVariantQuery query = f;

        query.b("requiresShipping");
        query.b("title");
        query.b("product");
        query.a.append('{');
        new ApiModels.ProductQueryBuilder(query.a).b("title");
        query.a.append('}');
        query.b("price");
        query.a.append('{');
        query.a.append("amount").append(',').append("currencyCode");
        query.a.append('}');
        query.b("compareAtPrice");
        query.a.append('{');
        query.a.append("amount").append(',').append("currencyCode");
        query.a.append('}');
        query.b("image");
        query.a.append('{');
        new ApiModels.ImageQueryBuilder(query.a).d();
        query.a.append('}');
    }
}
