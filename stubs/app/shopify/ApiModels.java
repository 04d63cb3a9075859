/*
 * Writes Storefront GraphQL query and mutation text and reads the answers, in the shapes of the
 * Mobile Buy SDK's Storefront classes. Query writers share one StringBuilder through
 * graphql-support's Query. Responses keep their JsonObject and convert a field only when a getter
 * first reads it, then cache it in responseData. The SDK's generated response constructors instead
 * parse every field at once and throw SchemaViolationError on a field they do not know; here an
 * unknown field is simply never read.
 */
package app.shopify;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import org.joda.time.DateTime;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Mobile Buy SDK's Storefront classes (com.shopify.mobilebuysdk:buy3 is not served),
 * under the names the app gives them. Query classes write GraphQL selections into one StringBuilder
 * (graphql-support {@link Query} rules); response classes read the JSON fields their getters name.
 * Only what the app calls is here.
 */
public final class ApiModels {
    private ApiModels() {
    }

    // ---------------------------------------------------------------- queries

    /** Base of every selection writer: the shared builder and the field/fragment openers. */
    public abstract static class QueryNode<T extends QueryNode<T>> extends Query<T> {
        /** The query text being written (graphql-support's _queryBuilder). */
        public final StringBuilder builder;
        /** The same text under the name the discount and login writers use. */
        public final StringBuilder buffer;
        /** The same text under the name the blog and checkout-node writers use. */
        public final StringBuilder query;

        protected QueryNode(StringBuilder builder) {
            super(builder);
            this.builder = builder;
            this.buffer = builder;
            this.query = builder;
        }

        @Override
        public void startField(String fieldName) {
            super.startField(fieldName);
        }

        @Override
        public void startInlineFragment(String typeName) {
            super.startInlineFragment(typeName);
        }

        /** A scalar field of the selection (startField under the names the app's writers use). */
        @SuppressWarnings("unchecked")
        public T field(String fieldName) {
            startField(fieldName);
            return (T) this;
        }

        /** Same as {@link #field}. */
        public T addField(String fieldName) {
            return field(fieldName);
        }

        /** Same as {@link #field} (the mutation writers' name). */
        public T beginField(String fieldName) {
            return field(fieldName);
        }

        /** Same as {@link #field} (the checkout email writer's name). */
        public T appendField(String fieldName) {
            return field(fieldName);
        }

        /** Same as {@link #field} (the blog article writers' name). */
        public T writeName(String fieldName) {
            return field(fieldName);
        }

        /** The top field of a mutation (startField under the discount and login writers' name). */
        public void beginOperation(String fieldName) {
            startField(fieldName);
        }

        /**
         * The optional arguments of the field just started: the first one opens "(", the others
         * follow with ","; {@link #first} stays true while none was written. A field whose required
         * arguments the caller wrote already starts with {@code first} false.
         */
        public class Arguments extends com.shopify.graphql.support.Arguments {
            public final StringBuilder builder;
            /** The same text under the name the blog writers use. */
            public final StringBuilder query;
            public boolean first;
            /** The blog writers' name for {@link #first}: no argument written yet. */
            public boolean empty;

            public Arguments(StringBuilder builder) {
                this(builder, true);
            }

            public Arguments(StringBuilder builder, boolean first) {
                super(builder, first);
                this.builder = builder;
                this.query = builder;
                this.first = first;
                this.empty = first;
            }

            public void addArgument(String name) {
                startArgument(name);
                first = false;
                empty = false;
            }
        }
    }

    /** Storefront QueryRootQuery: the top selection of a read. */
    public static class QueryBuilder extends QueryNode<QueryBuilder> {
        public QueryBuilder(StringBuilder builder) {
            super(builder);
        }

        /** {@code node(id: "...") { __typename ... }}. */
        public QueryBuilder node(ID id, NodeQueryDefinition definition) {
            startField("node");
            builder.append("(id:");
            Query.appendQuotedString(builder, id.toString());
            builder.append(')');
            builder.append('{');
            definition.define(new NodeQuery(builder));
            builder.append('}');
            return this;
        }

        /** {@code nodes(ids: ["...", ...]) { __typename ... }}. */
        public QueryBuilder nodes(List<?> ids, NodeQueryDefinition definition) {
            startField("nodes");
            builder.append("(ids:[");
            String sep = "";
            for (Object id : ids) {
                builder.append(sep);
                Query.appendQuotedString(builder, id.toString());
                sep = ",";
            }
            builder.append("])");
            builder.append('{');
            definition.define(new NodeQuery(builder));
            builder.append('}');
            return this;
        }

        /** {@code customer(customerAccessToken: "...") { ... }}. */
        public QueryBuilder customer(String customerAccessToken, CustomerQueryDefinition definition) {
            startField("customer");
            builder.append("(customerAccessToken:");
            Query.appendQuotedString(builder, customerAccessToken);
            builder.append(')');
            builder.append('{');
            definition.define(new CustomerQuery(builder));
            builder.append('}');
            return this;
        }
    }

    /** Storefront QueryRootQueryDefinition: writes the selection of a read. */
    public interface QueryBuilderSpec {
        void define(QueryBuilder query);
    }

    /** Storefront MutationQuery: the top selection of a change. */
    public static class GraphQlMutation extends QueryNode<GraphQlMutation> {
        public GraphQlMutation(StringBuilder builder) {
            super(builder);
        }
    }

    /** Storefront MutationQueryDefinition: writes the selection of a change. */
    public interface MutationWriter {
        void define(GraphQlMutation mutation);
    }

    /** Storefront NodeQuery: a selection on the Node interface (asks for __typename, as the SDK does). */
    public static class NodeQuery extends QueryNode<NodeQuery> {
        public NodeQuery(StringBuilder builder) {
            super(builder);
            startField("__typename");
        }

        public NodeQuery onProduct(ProductFields definition) {
            startInlineFragment("Product");
            definition.define(new ProductQueryBuilder(builder));
            builder.append('}');
            return this;
        }

        /** Writes the selection {@code definition} gives (a fragment of the node's type). */
        public NodeQuery addFragment(NodeQueryDefinition definition) {
            definition.define(this);
            return this;
        }

        public NodeQuery onCheckout(QueryBuilderCallback definition) {
            startInlineFragment("Checkout");
            definition.define(new QueryBuilder2(builder));
            builder.append('}');
            return this;
        }
    }

    /** Storefront NodeQueryDefinition. */
    public interface NodeQueryDefinition {
        void define(NodeQuery query);
    }

    /** Storefront.query(directives, definition): "query @inContext(...) {...}". */
    public static QueryBuilder query(List<?> directives, QueryBuilderSpec definition) {
        StringBuilder sb = new StringBuilder("query");
        QueryBuilder query = new QueryBuilder(open(sb, directives));
        definition.define(query);
        sb.append('}');
        return query;
    }

    /** The basket list's name for {@link #query(List, QueryBuilderSpec)}. */
    public static QueryBuilder buildQuery(List<?> directives, QueryBuilderSpec definition) {
        return query(directives, definition);
    }

    public static QueryBuilder query(QueryBuilderSpec definition) {
        return query(null, definition);
    }

    /** Start-up's name for {@link #query(List, QueryBuilderSpec)}: a read in the shop's country and language. */
    public static QueryBuilder queryInContext(List<?> directives, QueryBuilderSpec definition) {
        return query(directives, definition);
    }

    /** {@link #query(QueryBuilderSpec)} under the checkout page's name. */
    public static QueryBuilder buildQuery(QueryBuilderSpec definition) {
        return query(definition);
    }

    /** Storefront.mutation(directives, definition): "mutation @inContext(...) {...}". */
    public static GraphQlMutation mutation(List<?> directives, MutationWriter definition) {
        StringBuilder sb = new StringBuilder("mutation");
        GraphQlMutation mutation = new GraphQlMutation(open(sb, directives));
        definition.define(mutation);
        sb.append('}');
        return mutation;
    }

    public static GraphQlMutation mutation(MutationWriter definition) {
        return mutation(null, definition);
    }

    /** {@link #mutation(List, MutationWriter)} under the name the basket's discount removal uses. */
    public static GraphQlMutation buildMutation(List<?> directives, MutationWriter definition) {
        return mutation(directives, definition);
    }

    private static StringBuilder open(StringBuilder sb, List<?> directives) {
        if (directives != null) {
            for (Object directive : directives) {
                sb.append(' ').append(directive);
            }
        }
        return sb.append('{');
    }

    /** Storefront CheckoutQuery (writes id first, as the SDK does). */
    public static class QueryBuilder2 extends QueryNode<QueryBuilder2> {
        public QueryBuilder2(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront MailingAddressQuery (writes id first, as the SDK does). */
    public static class AddressQuery extends QueryNode<AddressQuery> {
        public AddressQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }

        public AddressQuery formatted() {
            startField("formatted");
            return this;
        }

        /** The id field: the constructor has written it already, as the SDK's does. */
        public AddressQuery addId() {
            return this;
        }
    }
    /** Storefront CollectionQuery (writes id first, as the SDK does). */
    public static class CollectionFields extends QueryNode<CollectionFields> {
        public CollectionFields(StringBuilder builder) {
            super(builder);
            startField("id");
        }

        /** {@code products(...) { ... }} of a collection. */
        public CollectionFields products(ProductsArgumentsDefinition argsDefinition, ProductConnectionQueryDefinition definition) {
            startField("products");
            ProductsArguments args = new ProductsArguments(builder);
            argsDefinition.define(args);
            com.shopify.graphql.support.Arguments.end(args);
            builder.append('{');
            definition.define(new ProductConnectionQuery(builder));
            builder.append('}');
            return this;
        }

        /** Storefront CollectionQuery.ProductsArguments. */
        public class ProductsArguments extends Arguments {
            public ProductsArguments(StringBuilder builder) {
                super(builder);
            }

            public ProductsArguments first(Integer value) {
                if (value != null) {
                    addArgument("first");
                    builder.append(value);
                }
                return this;
            }

            public ProductsArguments after(String value) {
                if (value != null) {
                    addArgument("after");
                    Query.appendQuotedString(builder, value);
                }
                return this;
            }

            public ProductsArguments reverse(Boolean value) {
                if (value != null) {
                    addArgument("reverse");
                    builder.append(value);
                }
                return this;
            }

            public ProductsArguments sortKey(CollectionOrder value) {
                if (value != null) {
                    addArgument("sortKey");
                    builder.append(value);
                }
                return this;
            }

            public ProductsArguments filters(List<FilterInput> value) {
                if (value != null) {
                    addArgument("filters");
                    InputObject.appendValue(builder, value);
                }
                return this;
            }
        }

        /** Storefront CollectionQuery.ProductsArgumentsDefinition. */
        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments args);
        }
    }
    /** Storefront ProductQuery (writes id first, as the SDK does). */
    public static class ProductQueryBuilder extends QueryNode<ProductQueryBuilder> {
        public ProductQueryBuilder(StringBuilder builder) {
            super(builder);
            startField("id");
        }

        /** {@code collections(...) { ... }}: the collections the product belongs to. */
        public ProductQueryBuilder appendTypeCondition(CollectionsArgumentsDefinition argsDefinition, CollectionConnectionDefinition definition) {
            startField("collections");
            Arguments args = new Arguments(builder);
            argsDefinition.define(args);
            com.shopify.graphql.support.Arguments.end(args);
            builder.append('{');
            definition.define(builder);
            builder.append('}');
            return this;
        }

        public interface CollectionsArgumentsDefinition {
            void define(ProductQueryBuilder.Arguments args);
        }

        public interface CollectionConnectionDefinition {
            void define(StringBuilder builder);
        }
    }
    /** Storefront AppliedGiftCardQuery (writes id first, as the SDK does). */
    public static class GiftCardQuery extends QueryNode<GiftCardQuery> {
        public GiftCardQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront ProductVariantQuery (writes id first, as the SDK does). */
    public static class ProductVariantQuery extends QueryNode<ProductVariantQuery> {
        public ProductVariantQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront CheckoutLineItemQuery (writes id first, as the SDK does). */
    public static class CheckoutLineItemQuery extends QueryNode<CheckoutLineItemQuery> {
        public CheckoutLineItemQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }

        public CheckoutLineItemQuery variant(VariantFields definition) {
            startField("variant");
            builder.append('{');
            definition.define(new ProductVariantQuery(builder));
            builder.append('}');
            return this;
        }
    }
    /** Storefront OrderQuery (writes id first, as the SDK does). */
    public static class SelectionWriter extends QueryNode<SelectionWriter> {
        public SelectionWriter(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront PaymentQuery (writes id first, as the SDK does). */
    public static class PaymentQuery extends QueryNode<PaymentQuery> {
        public PaymentQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront BlogQuery (writes id first, as the SDK does). */
    public static class BlogQuery extends QueryNode<BlogQuery> {
        public BlogQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }

        /** Storefront BlogQuery.ArticlesArguments: first, after, sortKey, reverse of articles. */
        public class ArticlesArguments extends Arguments {
            /**
             * No argument setters here, so only the inherited addArgument writes arguments; the
             * SDK's ArticlesArguments has first, after, reverse and sortKey among others.
             */
            public ArticlesArguments(StringBuilder builder) {
                super(builder);
            }
        }
    }
    /** Storefront PageQuery (writes id first, as the SDK does). */
    public static class PageQuery extends QueryNode<PageQuery> {
        public PageQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }

    /** Storefront ArticleQuery (writes id first, as the SDK does). */
    public static class ArticleQuery extends QueryNode<ArticleQuery> {
        public ArticleQuery(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront CustomerQuery. */
    public static class CustomerQuery extends QueryNode<CustomerQuery> {
        public CustomerQuery(StringBuilder builder) {
            super(builder);
        }
    }
    /** Storefront ImageQuery. */
    public static class ImageQueryBuilder extends QueryNode<ImageQueryBuilder> {
        public ImageQueryBuilder(StringBuilder builder) {
            super(builder);
        }

        public ImageQueryBuilder url() {
            startField("url");
            return this;
        }

        /** The image fields every image selection asks for: url and altText. */
        public ImageQueryBuilder selectDefaults() {
            startField("url");
            startField("altText");
            return this;
        }

        /** Storefront ImageQuery.UrlArguments. */
        public class UrlArguments extends Arguments {
            public UrlArguments(StringBuilder builder) {
                super(builder);
            }

            public UrlArguments transform(ImageTransform value) {
                if (value != null) {
                    addArgument("transform");
                    value.appendTo(builder);
                }
                return this;
            }
        }
    }
    /** Storefront MetafieldQuery (writes id first, as the SDK does). */
    public static class MetafieldQueryBuilder extends QueryNode<MetafieldQueryBuilder> {
        public MetafieldQueryBuilder(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront MediaQuery (writes __typename first, as the SDK does). */
    public static class MediaFields extends QueryNode<MediaFields> {
        public MediaFields(StringBuilder builder) {
            super(builder);
            startField("__typename");
        }
    }
    /** Storefront SearchResultItemQuery (writes __typename first, as the SDK does). */
    public static class SearchResultItemQuery extends QueryNode<SearchResultItemQuery> {
        public SearchResultItemQuery(StringBuilder builder) {
            super(builder);
            startField("__typename");
        }
    }
    /** Storefront DiscountApplicationQuery (writes __typename first, as the SDK does). */
    public static class DiscountApplicationQuery extends QueryNode<DiscountApplicationQuery> {
        public DiscountApplicationQuery(StringBuilder builder) {
            super(builder);
            startField("__typename");
        }
    }
    /** Storefront PricingValueQuery (writes __typename first, as the SDK does). */
    public static class PricingValueQuery extends QueryNode<PricingValueQuery> {
        public PricingValueQuery(StringBuilder builder) {
            super(builder);
            startField("__typename");
        }
    }
    /** Storefront FilterQuery. */
    public static class FilterQuery extends QueryNode<FilterQuery> {
        public FilterQuery(StringBuilder builder) {
            super(builder);
        }
    }
    /** Storefront FilterValueQuery. */
    public static class FilterValueQuery extends QueryNode<FilterValueQuery> {
        public FilterValueQuery(StringBuilder builder) {
            super(builder);
        }
    }
    /** Storefront ProductOptionQuery (writes id first, as the SDK does). */
    public static class ProductOptionFields extends QueryNode<ProductOptionFields> {
        public ProductOptionFields(StringBuilder builder) {
            super(builder);
            startField("id");
        }
    }
    /** Storefront SearchResultItemConnectionQuery. */
    public static class SearchResultItemConnectionQuery extends QueryNode<SearchResultItemConnectionQuery> {
        public SearchResultItemConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }
    /** Storefront ProductConnectionQuery. */
    public static class ProductConnectionQuery extends QueryNode<ProductConnectionQuery> {
        public ProductConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }
    /** Storefront CheckoutQueryDefinition. */
    public interface QueryBuilderCallback {
        void define(QueryBuilder2 query);
    }
    /** Storefront ProductQueryDefinition. */
    public interface ProductFields {
        void define(ProductQueryBuilder query);
    }
    /** Storefront ProductVariantQueryDefinition. */
    public interface VariantFields {
        void define(ProductVariantQuery query);
    }
    /** Storefront CustomerQueryDefinition. */
    public interface CustomerQueryDefinition {
        void define(CustomerQuery query);
    }
    /** Storefront ProductConnectionQueryDefinition. */
    public interface ProductConnectionQueryDefinition {
        void define(ProductConnectionQuery query);
    }

    /** Storefront ProductSortKeys. */
    public enum ProductSortKey {
        TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE, UNKNOWN_VALUE;

        /**
         * A null value gives UNKNOWN_VALUE here, because no name equals null, where the SDK's
         * fromGraphQl gives null; an unlisted name gives UNKNOWN_VALUE in both, and the same holds
         * for each fromGraphQl below.
         */
        public static ProductSortKey fromGraphQl(String value) {
            for (ProductSortKey v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront ProductCollectionSortKeys. */
    public enum CollectionOrder {
        TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE, UNKNOWN_VALUE;

        public static CollectionOrder fromGraphQl(String value) {
            for (CollectionOrder v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront SearchSortKeys. */
    public enum SearchOrder {
        PRICE, RELEVANCE, UNKNOWN_VALUE;

        public static SearchOrder fromGraphQl(String value) {
            for (SearchOrder v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront ArticleSortKeys. */
    public enum ArticleSortKeys {
        TITLE, BLOG_TITLE, AUTHOR, UPDATED_AT, PUBLISHED_AT, ID, RELEVANCE, UNKNOWN_VALUE;

        public static ArticleSortKeys fromGraphQl(String value) {
            for (ArticleSortKeys v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront SearchType. */
    public enum SearchKind {
        ARTICLE, PAGE, PRODUCT, UNKNOWN_VALUE;

        public static SearchKind fromGraphQl(String value) {
            for (SearchKind v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront SearchUnavailableProductsType. */
    public enum SearchUnavailableProductsType {
        SHOW, HIDE, LAST, UNKNOWN_VALUE;

        public static SearchUnavailableProductsType fromGraphQl(String value) {
            for (SearchUnavailableProductsType v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront SearchableField. */
    public enum SearchableField {
        AUTHOR, BODY, PRODUCT_TYPE, TAG, TITLE, VARIANTS_BARCODE, VARIANTS_SKU, VARIANTS_TITLE, VENDOR, UNKNOWN_VALUE;

        public static SearchableField fromGraphQl(String value) {
            for (SearchableField v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront PredictiveSearchLimitScope. */
    public enum PredictiveSearchLimitScope {
        ALL, EACH, UNKNOWN_VALUE;

        public static PredictiveSearchLimitScope fromGraphQl(String value) {
            for (PredictiveSearchLimitScope v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront PredictiveSearchType. */
    public enum PredictiveSearchType {
        ARTICLE, COLLECTION, PAGE, PRODUCT, QUERY, UNKNOWN_VALUE;

        public static PredictiveSearchType fromGraphQl(String value) {
            for (PredictiveSearchType v : values()) {
                if (v.name().equals(value)) {
                    return v;
                }
            }
            return UNKNOWN_VALUE;
        }
    }
    /** Storefront CountryCode: an ISO 3166 country code written as a GraphQL enum value. */
    public static final class CountryCode {
        private final String code;

        private CountryCode(String code) {
            this.code = code;
        }

        /**
         * Keeps any text as given; the SDK's CountryCode is an enum that gives UNKNOWN_VALUE for a
         * code it does not list.
         */
        public static CountryCode fromGraphQl(String value) {
            return new CountryCode(value);
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /** Base of the input objects: writes the defined fields as a GraphQL object literal. */
    public abstract static class InputObject {
        /** Field names and values, in the order they are written. */
        protected abstract Object[] fields();

        public void appendTo(StringBuilder sb) {
            sb.append('{');
            String sep = "";
            Object[] f = fields();
            for (int i = 0; i < f.length; i += 2) {
                Object v = f[i + 1];
                if (v instanceof Input) {
                    if (!((Input<?>) v).isDefined()) {
                        continue;
                    }
                    v = ((Input<?>) v).getValue();
                } else if (v == null) {
                    continue;
                }
                sb.append(sep).append(f[i]).append(':');
                appendValue(sb, v);
                sep = ",";
            }
            sb.append('}');
        }

        static void appendValue(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String || v instanceof ID) {
                Query.appendQuotedString(sb, v.toString());
            } else if (v instanceof InputObject) {
                ((InputObject) v).appendTo(sb);
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    appendValue(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else {
                sb.append(v);
            }
        }
    }


    /**
     * Storefront MailingAddressInput as the address-save tasks (ShippingSubmitTask, ShippingSubmitTask2)
     * name it: the shipping form's address ({@link AddressInput}) they send to the address book.
     */
    public static class SessionStore extends AddressInput {
    }

    /** Storefront MailingAddressInput. */
    public static class AddressInput extends InputObject {
        public Input<String> address1 = Input.undefined();
        public Input<String> address2 = Input.undefined();
        public Input<String> city = Input.undefined();
        public Input<String> company = Input.undefined();
        public Input<String> country = Input.undefined();
        public Input<String> firstName = Input.undefined();
        public Input<String> lastName = Input.undefined();
        public Input<String> phone = Input.undefined();
        public Input<String> province = Input.undefined();
        public Input<String> zip = Input.undefined();

        public AddressInput setAddress1(String v) { address1 = Input.optional(v); return this; }
        public AddressInput setAddress2(String v) { address2 = Input.optional(v); return this; }
        public AddressInput setCity(String v) { city = Input.optional(v); return this; }
        public AddressInput setCompany(String v) { company = Input.optional(v); return this; }
        public AddressInput setCountry(String v) { country = Input.optional(v); return this; }
        public AddressInput setFirstName(String v) { firstName = Input.optional(v); return this; }
        public AddressInput setLastName(String v) { lastName = Input.optional(v); return this; }
        public AddressInput setPhone(String v) { phone = Input.optional(v); return this; }
        public AddressInput setProvince(String v) { province = Input.optional(v); return this; }
        public AddressInput setZip(String v) { zip = Input.optional(v); return this; }

        @Override
        protected Object[] fields() {
            return new Object[] {"address1", address1, "address2", address2, "city", city, "company", company,
                    "country", country, "firstName", firstName, "lastName", lastName, "phone", phone,
                    "province", province, "zip", zip};
        }
    }

    /** Storefront ProductFilter. */
    public static class FilterInput extends InputObject {
        public Input<Boolean> available = Input.undefined();
        public Input<PriceRangeInput> price = Input.undefined();
        public Input<OptionFilterInput> variantOption = Input.undefined();
        public Input<MetafieldInput> productMetafield = Input.undefined();
        public Input<MetafieldInput> variantMetafield = Input.undefined();
        public Input<String> productVendor = Input.undefined();
        public Input<String> tag = Input.undefined();
        public Input<String> productType = Input.undefined();

        @Override
        protected Object[] fields() {
            return new Object[] {"available", available, "price", price, "variantOption", variantOption,
                    "productMetafield", productMetafield, "variantMetafield", variantMetafield,
                    "productVendor", productVendor, "tag", tag, "productType", productType};
        }
    }

    /** Storefront PriceRangeFilter. */
    public static class PriceRangeInput extends InputObject {
        public Input<Double> min = Input.undefined();
        public Input<Double> max = Input.undefined();

        @Override
        protected Object[] fields() {
            return new Object[] {"min", min, "max", max};
        }
    }

    /** Storefront VariantOptionFilter. */
    public static class OptionFilterInput extends InputObject {
        final String name;
        final String value;

        public OptionFilterInput(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"name", name, "value", value};
        }
    }

    /** Storefront MetafieldFilter. */
    public static class MetafieldInput extends InputObject {
        final String namespace;
        final String key;
        final String value;

        public MetafieldInput(String namespace, String key, String value) {
            this.namespace = namespace;
            this.key = key;
            this.value = value;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"namespace", namespace, "key", key, "value", value};
        }
    }

    /** Storefront CheckoutLineItemInput. */
    public static class LineItemInput extends InputObject {
        final int quantity;
        final ID variantId;

        public LineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"quantity", quantity, "variantId", variantId};
        }
    }

    /** Storefront MoneyInput. */
    public static class MoneyInput extends InputObject {
        final String amount;
        final String currencyCode;

        public MoneyInput(String amount, String currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        @Override
        protected Object[] fields() {
            // The currency code is text written unquoted, so any text passes, where the SDK's
            // MoneyInput takes its CurrencyCode enum.
            return new Object[] {"amount", amount, "currencyCode", new Enum(currencyCode)};
        }
    }

    /** Storefront CustomerAccessTokenCreateInput. */
    public static class CustomerCredentials extends InputObject {
        public final String email;
        public final String password;

        public CustomerCredentials(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"email", email, "password", password};
        }
    }

    /** Storefront CheckoutCreateInput. */
    public static class CheckoutCreateInput extends InputObject {
        public Input<CheckoutDataInput> customerInput = Input.undefined();
        public Input<List<LineItemInput>> lineItems = Input.undefined();

        @Override
        protected Object[] fields() {
            // Only buyerIdentity and lineItems are written; the SDK's CheckoutCreateInput also
            // carries fields such as email, note and shippingAddress.
            return new Object[] {"buyerIdentity", customerInput, "lineItems", lineItems};
        }
    }

    /** Storefront CheckoutBuyerIdentityInput. */
    public static class CheckoutDataInput extends InputObject {
        final CountryCode countryCode;

        public CheckoutDataInput(CountryCode countryCode) {
            this.countryCode = countryCode;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"countryCode", new Enum(String.valueOf(countryCode))};
        }
    }

    /** Storefront ImageTransformInput. */
    public static class ImageTransform extends InputObject {
        public Integer width;
        public Integer height;

        @Override
        protected Object[] fields() {
            // Only maxWidth and maxHeight are written, from public fields; the SDK's
            // ImageTransformInput sets them through setters and also has crop, scale and
            // preferredContentType.
            return new Object[] {"maxWidth", width, "maxHeight", height};
        }
    }

    /** Storefront HasMetafieldsIdentifier. */
    public static class MetafieldIdentifier extends InputObject {
        final String namespace;
        final String key;

        public MetafieldIdentifier(String namespace, String key) {
            this.namespace = namespace;
            this.key = key;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"namespace", namespace, "key", key};
        }
    }

    /**
     * Storefront CreditCardPaymentInputV2: the amount paid, the key that makes a repeated request
     * pay once, the billing address and the vaulted card's id.
     */
    public static class CreditCardPaymentInput extends InputObject {
        public final MoneyInput paymentAmount;
        public final String idempotencyKey;
        public final AddressInput billingAddress;
        public final String vaultId;

        public CreditCardPaymentInput(MoneyInput paymentAmount, String idempotencyKey, AddressInput billingAddress, String vaultId) {
            this.paymentAmount = paymentAmount;
            this.idempotencyKey = idempotencyKey;
            this.billingAddress = billingAddress;
            this.vaultId = vaultId;
        }

        @Override
        protected Object[] fields() {
            return new Object[] {"paymentAmount", paymentAmount, "idempotencyKey", idempotencyKey,
                    "billingAddress", billingAddress, "vaultId", vaultId};
        }
    }

    /** An enum value inside an input: written bare, not quoted. */
    static final class Enum {
        final String name;

        Enum(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    // ---------------------------------------------------------------- responses

    /** Storefront types that answer an interface field, by their __typename. */
    static final Map<String, Class<? extends Response>> TYPES = new HashMap<>();


    /** A response in serialized form: its type and JSON text, read back through its JSON constructor. */
    static final class SerializedResponse implements java.io.Serializable {
        private final Class<?> type;
        private final String json;

        SerializedResponse(Class<?> type, String json) {
            this.type = type;
            this.json = json;
        }

        private Object readResolve() throws java.io.ObjectStreamException {
            try {
                return type.getConstructor(JsonObject.class).newInstance(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
            } catch (ReflectiveOperationException e) {
                java.io.InvalidObjectException failure = new java.io.InvalidObjectException(type.getName());
                failure.initCause(e);
                throw failure;
            }
        }
    }

    /**
     * Base of the response types (graphql-support {@link AbstractResponse}): keeps the JSON object and
     * turns a field into the type its getter returns, on first read.
     */
    public abstract static class Response extends AbstractResponse<Response> {
        protected final JsonObject json;

        protected Response(JsonObject json) {
            this.json = json;
        }

        /**
         * A response handed between screens (a Bundle's Serializable, as the chosen shipping rate is)
         * travels as its JSON text, which the Gson tree itself cannot.
         */
        protected Object writeReplace() {
            return new SerializedResponse(getClass(), json.toString());
        }

        /** The object's GraphQL type ({@code __typename}), or null when the query did not ask for it. */
        public String getTypeName() {
            JsonElement typeName = json == null ? null : json.get("__typename");
            return typeName == null || typeName.isJsonNull() ? null : typeName.getAsString();
        }

        /** The field's value as its getter gives it, or the plain JSON value where no getter names it. */
        @Override
        public Object get(String field) {
            // The SDK's get returns only values already stored; here an unread field is read
            // through its getter, which converts and caches it, or, with no getter, cached as a
            // plain value (list, JsonObject, number, boolean or string).
            if (responseData.containsKey(field)) {
                return responseData.get(field);
            }
            Method getter = getter(field);
            if (getter != null) {
                try {
                    return getter.invoke(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            Object value = plain(json.get(field));
            responseData.put(field, value);
            return value;
        }

        private Method getter(String field) {
            String name = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
            try {
                Method m = getClass().getMethod(name);
                return Modifier.isStatic(m.getModifiers()) ? null : m;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /** The field as the given type; read once, then kept in responseData (where edits show). */
        @SuppressWarnings("unchecked")
        protected <T> T field(String field, Class<T> type) {
            if (!responseData.containsKey(field)) {
                responseData.put(field, convert(json.get(field), type));
            }
            return (T) responseData.get(field);
        }

        @SuppressWarnings("unchecked")
        protected <T> List<T> list(String field, Class<T> type) {
            if (!responseData.containsKey(field)) {
                JsonElement e = json.get(field);
                List<T> out = null;
                if (e != null && !e.isJsonNull()) {
                    out = new ArrayList<>();
                    for (JsonElement item : e.getAsJsonArray()) {
                        out.add(convert(item, type));
                    }
                }
                responseData.put(field, out);
            }
            return (List<T>) responseData.get(field);
        }

        /** The responseData key of a field (public here: callers edit responseData in place). */
        @Override
        public String getKey(String field) {
            return super.getKey(field);
        }

        /** The concrete type the server named in __typename. */
        public String getGraphQlTypeName() {
            // Read from the answer's __typename, so null when the query did not ask for it; the
            // SDK's types give their fixed type name without reading the JSON.
            return string("__typename");
        }

        protected String string(String field) {
            return field(field, String.class);
        }

        @Override
        public boolean unwrapsToObject(String key) {
            // False for every key here, whereas the SDK's generated types answer true for their
            // object-valued fields.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(JsonElement e, Class<T> type) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            if (type == String.class) {
                return (T) e.getAsString();
            } else if (type == Integer.class) {
                return (T) Integer.valueOf(e.getAsInt());
            } else if (type == Double.class) {
                return (T) Double.valueOf(e.getAsDouble());
            } else if (type == Boolean.class) {
                return (T) Boolean.valueOf(e.getAsBoolean());
            } else if (type == ID.class) {
                return (T) new ID(e.getAsString());
            } else if (type.isEnum()) {
                return (T) type.getMethod("fromGraphQl", String.class).invoke(null, e.getAsString());
            } else if (Response.class.isAssignableFrom(type)) {
                JsonObject o = e.getAsJsonObject();
                // Only names in TYPES pick a subclass; any other __typename, or none, builds the
                // declared type. For an abstract type such as Response itself, getConstructor
                // finds no public constructor and the read ends in IllegalStateException, where
                // the SDK answers an unlisted node with its UnknownNode.
                Class<?> concrete = type;
                JsonElement typename = o.get("__typename");
                if (typename != null && TYPES.containsKey(typename.getAsString())
                        && type.isAssignableFrom(TYPES.get(typename.getAsString()))) {
                    concrete = TYPES.get(typename.getAsString());
                }
                return (T) concrete.getConstructor(JsonObject.class).newInstance(o);
            }
            return (T) plain(e);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) {
                out.add(plain(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        return e.getAsJsonPrimitive().isNumber() ? e.getAsNumber() : e.getAsJsonPrimitive().isBoolean()
                ? (Object) e.getAsBoolean() : e.getAsString();
    }

    /** Storefront types answering an interface or union field, by their __typename. */
    static {
        TYPES.put("Checkout", Basket.class);
        TYPES.put("MailingAddress", AddressItem.class);
        TYPES.put("Customer", Customer.class);
        TYPES.put("Order", Order.class);
        TYPES.put("Product", ProductItem.class);
        TYPES.put("Collection", ProductsResult.class);
        TYPES.put("Blog", Blog.class);
        TYPES.put("Article", ArticleNode.class);
        TYPES.put("ProductVariant", ProductVariantEntry.class);
        TYPES.put("Payment", Payment.class);
        TYPES.put("CheckoutLineItem", BasketItem.class);
    }

    /** Storefront QueryRoot: the "data" of a read. */
    public static class ProductCollection extends Response {
        public ProductCollection(JsonObject json) {
            super(json);
        }

        public Response getNode() {
            return field("node", Response.class);
        }

        public List<Response> getNodes() {
            return list("nodes", Response.class);
        }

        public Customer getCustomer() {
            return field("customer", Customer.class);
        }

        public ProductItem getProduct() {
            return field("product", ProductItem.class);
        }

        public ProductConnection getProducts() {
            return field("products", ProductConnection.class);
        }

        /** The products recommended for the asked product (the product screen's strip). */
        public List<ProductItem> getProductRecommendations() {
            return list("productRecommendations", ProductItem.class);
        }

        /** The shop's localization (countries and their currencies) under the name the currency step reads it by. */
        public Localization getShopInfo() {
            return getLocalization();
        }

        public ProductsResult getCollection() {
            return field("collection", ProductsResult.class);
        }

        public CollectionConnection getCollections() {
            return field("collections", CollectionConnection.class);
        }

        public Blog getBlog() {
            return field("blog", Blog.class);
        }

        public ProductConnection getSearch() {
            return field("search", ProductConnection.class);
        }

        public Localization getLocalization() {
            return field("localization", Localization.class);
        }

        public Shop getShop() {
            return field("shop", Shop.class);
        }
    }

    /** Storefront Mutation: the "data" of a change; each payload keeps its fields by name. */
    public static class MutationData extends Response {
        public MutationData(JsonObject json) {
            super(json);
        }

        /**
         * One Payload type serves every mutation here, where the SDK has one per mutation
         * (CheckoutCreatePayload and so on), so any payload getter may be called on any payload
         * and gives null where its field is absent.
         */
        public Payload getCheckoutCreate() {
            return field("checkoutCreate", Payload.class);
        }

        public Payload getCheckoutCustomerAssociateV2() {
            return field("checkoutCustomerAssociateV2", Payload.class);
        }

        public Payload getCheckoutShippingAddressUpdateV2() {
            return field("checkoutShippingAddressUpdateV2", Payload.class);
        }

        public Payload getCheckoutShippingLineUpdate() {
            return field("checkoutShippingLineUpdate", Payload.class);
        }

        public Payload getCheckoutEmailUpdateV2() {
            return field("checkoutEmailUpdateV2", Payload.class);
        }

        public Payload getCheckoutLineItemsReplace() {
            return field("checkoutLineItemsReplace", Payload.class);
        }

        public Payload getCheckoutDiscountCodeApplyV2() {
            return field("checkoutDiscountCodeApplyV2", Payload.class);
        }

        public Payload getCheckoutDiscountCodeRemove() {
            return field("checkoutDiscountCodeRemove", Payload.class);
        }

        public Payload getCheckoutGiftCardsAppend() {
            return field("checkoutGiftCardsAppend", Payload.class);
        }

        public Payload getCheckoutGiftCardRemove() {
            return field("checkoutGiftCardRemoveV2", Payload.class);
        }

        public Payload getCheckoutAttributesUpdateV2() {
            return field("checkoutAttributesUpdateV2", Payload.class);
        }

        public Payload getCheckoutCompleteWithCreditCardV2() {
            return field("checkoutCompleteWithCreditCardV2", Payload.class);
        }

        public Payload getCustomerAddressCreate() {
            return field("customerAddressCreate", Payload.class);
        }

        public Payload getCustomerAddressUpdate() {
            return field("customerAddressUpdate", Payload.class);
        }

        public Payload getCustomerAddressDelete() {
            return field("customerAddressDelete", Payload.class);
        }

        public Payload getCustomerDefaultAddressUpdate() {
            return field("customerDefaultAddressUpdate", Payload.class);
        }

        public Payload getCustomerRecover() {
            return field("customerRecover", Payload.class);
        }

        public Payload getCustomerCreate() {
            return field("customerCreate", Payload.class);
        }

        public Payload getCustomerUpdate() {
            return field("customerUpdate", Payload.class);
        }

        public Payload getCustomerAccessTokenCreate() {
            return field("customerAccessTokenCreate", Payload.class);
        }

        public Payload getCustomerAccessTokenRenew() {
            return field("customerAccessTokenRenew", Payload.class);
        }
    }

    /** Storefront mutation payload: checkout, customer, address, token and user errors. */
    public static class Payload extends Response {
        public Payload(JsonObject json) {
            super(json);
        }

        public Basket getCheckout() {
            return field("checkout", Basket.class);
        }

        public Customer getCustomer() {
            return field("customer", Customer.class);
        }

        public AddressItem getCustomerAddress() {
            return field("customerAddress", AddressItem.class);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return field("customerAccessToken", CustomerAccessToken.class);
        }

        public Payment getPayment() {
            return field("payment", Payment.class);
        }

        public List<UserError> getCheckoutUserErrors() {
            return list("checkoutUserErrors", UserError.class);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return list("customerUserErrors", CustomerUserError.class);
        }

        public List<UserError> getUserErrors() {
            return list("userErrors", UserError.class);
        }
    }

    /** Storefront CheckoutUserError / UserError. */
    public static class UserError extends Response {
        public UserError(JsonObject json) {
            super(json);
        }

        public String getMessage() {
            return string("message");
        }

        public String getCode() {
            return string("code");
        }
    }

    /** Storefront CustomerUserError. */
    public static class CustomerUserError extends UserError {
        public CustomerUserError(JsonObject json) {
            super(json);
        }
    }

    /** Storefront CustomerAccessToken. */
    public static class CustomerAccessToken extends Response {
        public CustomerAccessToken(JsonObject json) {
            super(json);
        }

        public String getAccessToken() {
            return string("accessToken");
        }

        public DateTime getExpiresAt() {
            String expiresAt = string("expiresAt");
            return expiresAt == null ? null : DateTime.parse(expiresAt);
        }
    }

    /** Storefront MoneyV2. */
    public static class Money extends Response {
        public Money(JsonObject json) {
            super(json);
        }

        public String getAmount() {
            return string("amount");
        }

        public String getCurrencyCode() {
            return string("currencyCode");
        }
    }

    /** Storefront PageInfo. */
    public static class PageInfo extends Response {
        public PageInfo(JsonObject json) {
            super(json);
        }

        public Boolean getHasNextPage() {
            return field("hasNextPage", Boolean.class);
        }

        /** {@link #getHasNextPage()} as the paging handlers ask it (false when the answer has none). */
        public boolean hasNextPage() {
            return Boolean.TRUE.equals(getHasNextPage());
        }

        public Boolean getHasPreviousPage() {
            return field("hasPreviousPage", Boolean.class);
        }

        public String getEndCursor() {
            return string("endCursor");
        }
    }

    /** Storefront Checkout. */
    public static class Basket extends Response {
        public Basket(JsonObject json) {
            super(json);
        }

        public Boolean getRequiresShipping() {
            return field("requiresShipping", Boolean.class);
        }

        public DiscountApplicationConnection getDiscountApplications() {
            return field("discountApplications", DiscountApplicationConnection.class);
        }

        /** Keeps a newer total (from a later answer) in place of the one read. */
        public Basket setTotalPrice(Money value) {
            responseData.put("totalPrice", value);
            return this;
        }

        public Basket setPaymentDue(Money value) {
            responseData.put("paymentDue", value);
            return this;
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getWebUrl() {
            return string("webUrl");
        }

        public String getEmail() {
            return string("email");
        }

        public String getNote() {
            return string("note");
        }

        public Boolean getReady() {
            return field("ready", Boolean.class);
        }

        public String getCurrencyCode() {
            return string("currencyCode");
        }

        public Money getSubtotalPrice() {
            return field("subtotalPrice", Money.class);
        }

        public Money getTotalPrice() {
            return field("totalPrice", Money.class);
        }

        public Money getTotalTax() {
            return field("totalTax", Money.class);
        }

        public Money getPaymentDue() {
            return field("paymentDue", Money.class);
        }

        public AddressItem getShippingAddress() {
            return field("shippingAddress", AddressItem.class);
        }

        public ShippingOption getShippingLine() {
            return field("shippingLine", ShippingOption.class);
        }

        public ShippingRates getAvailableShippingRates() {
            return field("availableShippingRates", ShippingRates.class);
        }

        public Order getOrder() {
            return field("order", Order.class);
        }

        public LineItemConnection getLineItems() {
            return field("lineItems", LineItemConnection.class);
        }

        public List<AppliedGiftCard> getAppliedGiftCards() {
            return list("appliedGiftCards", AppliedGiftCard.class);
        }
    }

    /** Storefront AvailableShippingRates. */
    public static class ShippingRates extends Response {
        public ShippingRates(JsonObject json) {
            super(json);
        }

        public Boolean getReady() {
            return field("ready", Boolean.class);
        }

        public List<ShippingOption> getShippingRates() {
            return list("shippingRates", ShippingOption.class);
        }
    }

    /** Storefront ShippingRate. */
    public static class ShippingOption extends Response {
        public ShippingOption(JsonObject json) {
            super(json);
        }

        public String getHandle() {
            return string("handle");
        }

        public String getTitle() {
            return string("title");
        }

        public Money getPrice() {
            return field("price", Money.class);
        }
    }

    /** Storefront CheckoutLineItemConnection. */
    public static class LineItemConnection extends Response {
        public LineItemConnection(JsonObject json) {
            super(json);
        }

        public List<BasketItemEntry> getEdges() {
            return list("edges", BasketItemEntry.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront CheckoutLineItemEdge. */
    public static class BasketItemEntry extends Response {
        public BasketItemEntry(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public BasketItem getNode() {
            return field("node", BasketItem.class);
        }
    }

    /** Storefront CheckoutLineItem. */
    public static class BasketItem extends Response {
        public BasketItem(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public Integer getQuantity() {
            return field("quantity", Integer.class);
        }

        public ProductVariantEntry getVariant() {
            return field("variant", ProductVariantEntry.class);
        }
    }

    /** Storefront AppliedGiftCard. */
    public static class AppliedGiftCard extends Response {
        public AppliedGiftCard(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getLastCharacters() {
            return string("lastCharacters");
        }

        public Money getAmountUsed() {
            return field("amountUsed", Money.class);
        }

        public Money getBalance() {
            return field("balance", Money.class);
        }
    }

    /** Storefront MailingAddress. */
    public static class AddressItem extends Response {
        public AddressItem(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getAddress1() {
            return string("address1");
        }

        public String getAddress2() {
            return string("address2");
        }

        public String getCity() {
            return string("city");
        }

        public String getCompany() {
            return string("company");
        }

        public String getCountry() {
            return string("country");
        }

        public String getCountryCodeV2() {
            // Given as text; the SDK's getCountryCodeV2 gives its CountryCode enum.
            return string("countryCodeV2");
        }

        /** The country's code under the older field's name; the app asks for countryCodeV2. */
        public String getCountryCode() {
            return getCountryCodeV2();
        }

        public String getFirstName() {
            return string("firstName");
        }

        public String getLastName() {
            return string("lastName");
        }

        public String getName() {
            return string("name");
        }

        public String getPhone() {
            return string("phone");
        }

        public String getProvince() {
            return string("province");
        }

        public String getZip() {
            return string("zip");
        }

        public String getFormattedArea() {
            return string("formattedArea");
        }
    }

    /** Storefront MailingAddressConnection. */
    public static class AddressConnection extends Response {
        public AddressConnection(JsonObject json) {
            super(json);
        }

        public List<AddressEdge> getEdges() {
            return list("edges", AddressEdge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront MailingAddressEdge. */
    public static class AddressEdge extends Response {
        public AddressEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public AddressItem getNode() {
            return field("node", AddressItem.class);
        }
    }

    /** Storefront Customer. */
    public static class Customer extends Response {
        public Customer(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getEmail() {
            return string("email");
        }

        public String getFirstName() {
            return string("firstName");
        }

        public String getLastName() {
            return string("lastName");
        }

        public String getPhone() {
            return string("phone");
        }

        public AddressItem getDefaultAddress() {
            return field("defaultAddress", AddressItem.class);
        }

        public AddressConnection getAddresses() {
            return field("addresses", AddressConnection.class);
        }

        public OrderConnection getOrders() {
            return field("orders", OrderConnection.class);
        }
    }

    /** Storefront OrderConnection. */
    public static class OrderConnection extends Response {
        public OrderConnection(JsonObject json) {
            super(json);
        }

        public List<OrderEdge> getEdges() {
            return list("edges", OrderEdge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront OrderEdge. */
    public static class OrderEdge extends Response {
        public OrderEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public Order getNode() {
            return field("node", Order.class);
        }
    }

    /** Storefront Order. */
    public static class Order extends Response {
        public Order(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getName() {
            return string("name");
        }

        public Integer getOrderNumber() {
            return field("orderNumber", Integer.class);
        }

        public String getProcessedAt() {
            // Text as the answer gives it; the SDK parses processedAt into a DateTime.
            return string("processedAt");
        }

        public Money getTotalPrice() {
            return field("totalPrice", Money.class);
        }

        public Money getTotalTax() {
            return field("totalTax", Money.class);
        }

        public Money getTotalShippingPrice() {
            return field("totalShippingPrice", Money.class);
        }

        public String getCurrencyCode() {
            return string("currencyCode");
        }

        public OrderLineConnection getLineItems() {
            return field("lineItems", OrderLineConnection.class);
        }

        public List<Fulfillment> getSuccessfulFulfillments() {
            return list("successfulFulfillments", Fulfillment.class);
        }
    }

    /** Storefront OrderLineItemConnection. */
    public static class OrderLineConnection extends Response {
        public OrderLineConnection(JsonObject json) {
            super(json);
        }

        public List<OrderLineEntry> getEdges() {
            return list("edges", OrderLineEntry.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront OrderLineItemEdge. */
    public static class OrderLineEntry extends Response {
        public OrderLineEntry(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public OrderLineItem getNode() {
            return field("node", OrderLineItem.class);
        }
    }

    /** Storefront OrderLineItem. */
    public static class OrderLineItem extends Response {
        public OrderLineItem(JsonObject json) {
            super(json);
        }

        public String getTitle() {
            return string("title");
        }

        public Integer getQuantity() {
            return field("quantity", Integer.class);
        }

        public Money getOriginalTotalPrice() {
            return field("originalTotalPrice", Money.class);
        }

        public Money getDiscountedTotalPrice() {
            return field("discountedTotalPrice", Money.class);
        }

        public ProductVariantEntry getVariant() {
            return field("variant", ProductVariantEntry.class);
        }
    }

    /** Storefront Fulfillment. */
    public static class Fulfillment extends Response {
        public Fulfillment(JsonObject json) {
            super(json);
        }

        public String getTrackingCompany() {
            return string("trackingCompany");
        }

        public List<TrackingInfo> getTrackingInfo() {
            return list("trackingInfo", TrackingInfo.class);
        }
    }

    /** Storefront FulfillmentTrackingInfo. */
    public static class TrackingInfo extends Response {
        public TrackingInfo(JsonObject json) {
            super(json);
        }

        public String getNumber() {
            return string("number");
        }

        public String getUrl() {
            return string("url");
        }
    }

    /** Storefront Product. */
    public static class ProductItem extends Response {
        public ProductItem(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public String getHandle() {
            return string("handle");
        }

        public List<String> getTags() {
            return list("tags", String.class);
        }

        /** The tags as one comma-separated text (null when the answer has none), as the design-tag filter reads them. */
        public String getTagsText() {
            List<String> tags = getTags();
            return tags == null ? null : String.join(",", tags);
        }

        public VariantConnection getVariants() {
            return field("variants", VariantConnection.class);
        }

        public String getDescription() {
            return string("description");
        }

        public String getProductType() {
            return string("productType");
        }

        public String getVendor() {
            return string("vendor");
        }

        public String getOnlineStoreUrl() {
            return string("onlineStoreUrl");
        }

        public Boolean getAvailableForSale() {
            return field("availableForSale", Boolean.class);
        }

        public Image getFeaturedImage() {
            return field("featuredImage", Image.class);
        }

        public ImageConnection getImages() {
            return field("images", ImageConnection.class);
        }

        public PriceRange getPriceRange() {
            return field("priceRange", PriceRange.class);
        }

        public PriceRange getCompareAtPriceRange() {
            return field("compareAtPriceRange", PriceRange.class);
        }

        /** The metafields asked for by identifier, in the order asked; null where the product has none. */
        public List<Metafield> getMetafields() {
            return list("metafields", Metafield.class);
        }
    }

    /** Storefront Metafield. */
    public static class Metafield extends Response {
        public Metafield(JsonObject json) {
            super(json);
        }

        public String getNamespace() {
            return string("namespace");
        }

        public String getKey() {
            return string("key");
        }

        public String getValue() {
            return string("value");
        }
    }

    /** Storefront ProductPriceRange (its lowest variant price). */
    public static class PriceRange extends Response {
        public PriceRange(JsonObject json) {
            super(json);
        }

        public Money getMinVariantPrice() {
            return field("minVariantPrice", Money.class);
        }
    }

    /** Storefront SelectedOption: one option of a variant ("Size" = "M"). */
    public static class SelectedOption extends Response {
        public SelectedOption(JsonObject json) {
            super(json);
        }

        public String getName() {
            return string("name");
        }

        public String getValue() {
            return string("value");
        }
    }

    /** Storefront ProductVariantConnection. */
    public static class VariantConnection extends Response {
        public VariantConnection(JsonObject json) {
            super(json);
        }

        public List<VariantEdge> getEdges() {
            return list("edges", VariantEdge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront ProductVariantEdge. */
    public static class VariantEdge extends Response {
        public VariantEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public ProductVariantEntry getNode() {
            return field("node", ProductVariantEntry.class);
        }
    }

    /** Storefront ProductVariant. */
    public static class ProductVariantEntry extends Response {
        public ProductVariantEntry(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public Integer getQuantityAvailable() {
            return field("quantityAvailable", Integer.class);
        }

        public Boolean getAvailableForSale() {
            return field("availableForSale", Boolean.class);
        }

        public Boolean getCurrentlyNotInStock() {
            return field("currentlyNotInStock", Boolean.class);
        }

        public Money getPrice() {
            return field("price", Money.class);
        }

        public Money getCompareAtPrice() {
            return field("compareAtPrice", Money.class);
        }

        public ProductItem getProduct() {
            return field("product", ProductItem.class);
        }

        public List<SelectedOption> getSelectedOptions() {
            return list("selectedOptions", SelectedOption.class);
        }
    }

    /** Storefront ProductConnection or SearchResultItemConnection. */
    public static class ProductConnection extends Response {
        public ProductConnection(JsonObject json) {
            super(json);
        }

        public List<ProductEdge> getEdges() {
            return list("edges", ProductEdge.class);
        }

        public List<ProductItem> getNodes() {
            return list("nodes", ProductItem.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }

        public Integer getTotalCount() {
            return field("totalCount", Integer.class);
        }

        public List<Filter> getFilters() {
            return list("filters", Filter.class);
        }

        public List<Filter> getProductFilters() {
            return list("productFilters", Filter.class);
        }
    }

    /** Storefront ProductEdge or SearchResultItemEdge. */
    public static class ProductEdge extends Response {
        public ProductEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public ProductItem getNode() {
            return field("node", ProductItem.class);
        }
    }

    /** Storefront Collection. */
    public static class ProductsResult extends Response {
        public ProductsResult(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public String getHandle() {
            return string("handle");
        }

        public String getDescription() {
            return string("description");
        }

        public Image getImage() {
            return field("image", Image.class);
        }

        public ProductConnection getProducts() {
            return field("products", ProductConnection.class);
        }

        /** {@link #getProducts()} under the name the basket widget's collection read uses. */
        public ProductConnection getProductConnection() {
            return getProducts();
        }
    }

    /** Storefront CollectionConnection. */
    public static class CollectionConnection extends Response {
        public CollectionConnection(JsonObject json) {
            super(json);
        }

        public List<CollectionEdge> getEdges() {
            return list("edges", CollectionEdge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront CollectionEdge. */
    public static class CollectionEdge extends Response {
        public CollectionEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public ProductsResult getNode() {
            return field("node", ProductsResult.class);
        }
    }

    /** Storefront ImageConnection. */
    public static class ImageConnection extends Response {
        public ImageConnection(JsonObject json) {
            super(json);
        }

        public List<ImageEdge> getEdges() {
            return list("edges", ImageEdge.class);
        }
    }

    /** Storefront ImageEdge. */
    public static class ImageEdge extends Response {
        public ImageEdge(JsonObject json) {
            super(json);
        }

        public Image getNode() {
            return field("node", Image.class);
        }
    }

    /** Storefront Image. */
    public static class Image extends Response {
        public Image(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getUrl() {
            return string("url");
        }

        public String getAltText() {
            return string("altText");
        }
    }

    /** Storefront Blog. */
    public static class Blog extends Response {
        public Blog(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public ArticleConnection getArticles() {
            return field("articles", ArticleConnection.class);
        }

        public ArticleNode getArticleByHandle() {
            return field("articleByHandle", ArticleNode.class);
        }

        /** {@link #getTitle()} under the name the blog articles handler stores as the blog's name. */
        public String getName() {
            return getTitle();
        }
    }

    /** Storefront ArticleConnection. */
    public static class ArticleConnection extends Response {
        public ArticleConnection(JsonObject json) {
            super(json);
        }

        public List<ArticleEdge> getEdges() {
            return list("edges", ArticleEdge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** Storefront ArticleEdge. */
    public static class ArticleEdge extends Response {
        public ArticleEdge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public ArticleNode getNode() {
            return field("node", ArticleNode.class);
        }
    }

    /** Storefront Article. */
    public static class ArticleNode extends Response {
        public ArticleNode(JsonObject json) {
            super(json);
        }

        public String getHandle() {
            return string("handle");
        }

        public String getExcerpt() {
            return string("excerpt");
        }

        public Blog getBlog() {
            return field("blog", Blog.class);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public String getTitle() {
            return string("title");
        }

        public String getContentHtml() {
            return string("contentHtml");
        }

        /**
         * Text as the answer gives it; the SDK parses publishedAt into a DateTime.
         */
        public String getPublishedAt() {
            return string("publishedAt");
        }

        public String getOnlineStoreUrl() {
            return string("onlineStoreUrl");
        }

        public ArticleAuthor getAuthorV2() {
            return field("authorV2", ArticleAuthor.class);
        }

        /** {@link #getAuthorV2()} under the name the blog articles handler reads it by. */
        public ArticleAuthor getAuthor() {
            return getAuthorV2();
        }

        /** {@link #getExcerpt()} under the name the blog articles handler keeps as the summary. */
        public String getSummary() {
            return getExcerpt();
        }

        public Image getImage() {
            return field("image", Image.class);
        }

        public List<String> getTags() {
            return list("tags", String.class);
        }
    }

    /** Storefront ArticleAuthor. */
    public static class ArticleAuthor extends Response {
        public ArticleAuthor(JsonObject json) {
            super(json);
        }

        public String getName() {
            return string("name");
        }
    }

    /** Storefront Localization. */
    public static class Localization extends Response {
        public Localization(JsonObject json) {
            super(json);
        }

        public CurrencyEntry getCountry() {
            return field("country", CurrencyEntry.class);
        }

        /** {@link #getAvailableCountries()} under the name the currency step reads it by. */
        public List<CurrencyEntry> getCurrencies() {
            return getAvailableCountries();
        }

        public List<CurrencyEntry> getAvailableCountries() {
            return list("availableCountries", CurrencyEntry.class);
        }
    }

    /** Storefront Country. */
    public static class CurrencyEntry extends Response {
        public CurrencyEntry(JsonObject json) {
            super(json);
        }

        public String getIsoCode() {
            return string("isoCode");
        }

        public String getName() {
            return string("name");
        }

        public Currency getCurrency() {
            return field("currency", Currency.class);
        }
    }

    /** Storefront Currency. */
    public static class Currency extends Response {
        public Currency(JsonObject json) {
            super(json);
        }

        public String getIsoCode() {
            return string("isoCode");
        }

        public String getName() {
            return string("name");
        }

        public String getSymbol() {
            return string("symbol");
        }
    }

    /** Storefront Shop. */
    public static class Shop extends Response {
        public Shop(JsonObject json) {
            super(json);
        }

        public String getName() {
            return string("name");
        }

        public List<String> getShipsToCountries() {
            return list("shipsToCountries", String.class);
        }
    }

    /** Storefront Filter. */
    public static class Filter extends Response {
        public Filter(JsonObject json) {
            super(json);
        }

        public String getId() {
            return string("id");
        }

        public String getLabel() {
            return string("label");
        }

        public String getType() {
            return string("type");
        }

        public List<FilterValue> getValues() {
            return list("values", FilterValue.class);
        }
    }

    /** Storefront FilterValue. */
    public static class FilterValue extends Response {
        public FilterValue(JsonObject json) {
            super(json);
        }

        public String getId() {
            return string("id");
        }

        public String getLabel() {
            return string("label");
        }

        public Integer getCount() {
            return field("count", Integer.class);
        }

        public String getInput() {
            return string("input");
        }
    }

    /** Storefront Payment. */
    public static class Payment extends Response {
        public Payment(JsonObject json) {
            super(json);
        }

        public ID getId() {
            return field("id", ID.class);
        }

        public Boolean getReady() {
            return field("ready", Boolean.class);
        }

        public String getErrorMessage() {
            return string("errorMessage");
        }

        /** The checkout paid (its order, once placed). */
        public Basket getCheckout() {
            return field("checkout", Basket.class);
        }
    }

    /** Storefront DiscountApplicationConnection. */
    public static class DiscountApplicationConnection extends Response {
        public DiscountApplicationConnection(JsonObject json) {
            super(json);
        }

        public List<DiscountApplicationEdge> getEdges() {
            return list("edges", DiscountApplicationEdge.class);
        }
    }

    /** Storefront DiscountApplicationEdge. */
    public static class DiscountApplicationEdge extends Response {
        public DiscountApplicationEdge(JsonObject json) {
            super(json);
        }

        public Response getNode() {
            // Every node reads as the plain DiscountApplication, since TYPES names no discount
            // type; the SDK builds its concrete discount application classes by __typename.
            return field("node", DiscountApplication.class);
        }
    }

    /** Storefront DiscountApplication (an interface: its type name tells which kind it is). */
    public static class DiscountApplication extends Response {
        public DiscountApplication(JsonObject json) {
            super(json);
        }
    }
}
