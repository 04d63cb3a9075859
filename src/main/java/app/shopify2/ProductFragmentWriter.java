package app.shopify2;

/**
 * Appends a field selection. product, price, compareAtPrice and image each open and close their
 * own brace pair, and the braces must stay balanced for the query to parse.
 */
public class ProductFragmentWriter implements ea.o_2.y9_2 {
    public void a(ea.o_2.x9_2 f) {
        ea.o_2.x9_2 query = f;

        query.b("requiresShipping");
        query.b("title");
        query.b("product");
        query.a.append('{');
        new ea.o_2.q9_2(query.a).b("title");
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
        new ea.o_2.v5_2(query.a).d();
        query.a.append('}');
    }
}
