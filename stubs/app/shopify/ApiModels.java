package app.shopify;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;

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

        protected QueryNode(StringBuilder builder) {
            super(builder);
            this.builder = builder;
        }

        @Override
        public void startField(String fieldName) {
            super.startField(fieldName);
        }

        @Override
        public void startInlineFragment(String typeName) {
            super.startInlineFragment(typeName);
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

    public static QueryBuilder query(QueryBuilderSpec definition) {
        return query(null, definition);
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

    private static StringBuilder open(StringBuilder sb, List<?> directives) {
        if (directives != null) {
            for (Object directive : directives) {
                sb.append(' ').append(directive);
            }
        }
        return sb.append('{');
    }

    // ---------------------------------------------------------------- responses

    /** Storefront types that answer an interface field, by their __typename. */
    static final Map<String, Class<? extends Response>> TYPES = new HashMap<>();

    static {
        TYPES.put("Checkout", Basket.class);
        TYPES.put("MailingAddress", AddressItem.class);
        TYPES.put("Customer", Customer.class);
        TYPES.put("Order", Order.class);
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

        /** The field's value as its getter gives it, or the plain JSON value where no getter names it. */
        @Override
        public Object get(String field) {
            if (responseData.containsKey(field)) {
                return responseData.get(field);
            }
            Method getter = getter(field);
            Object value;
            try {
                value = getter != null ? getter.invoke(this) : plain(json.get(field));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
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

        protected <T> T field(String field, Class<T> type) {
            return convert(json.get(field), type);
        }

        protected <T> List<T> list(String field, Class<T> type) {
            JsonElement e = json.get(field);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            List<T> out = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(convert(item, type));
            }
            return out;
        }

        protected String string(String field) {
            return field(field, String.class);
        }

        @Override
        public boolean unwrapsToObject(String key) {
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

    /** Storefront QueryRoot: the "data" of a read. */
    public static class ProductCollection extends Response {
        public ProductCollection(JsonObject json) {
            super(json);
        }

        public Response getNode() {
            return field("node", Response.class);
        }

        public Customer getCustomer() {
            return field("customer", Customer.class);
        }

        public ProductConnection getProducts() {
            return field("products", ProductConnection.class);
        }
    }

    /** Storefront Mutation: the "data" of a change; each payload keeps its fields by name. */
    public static class MutationData extends Response {
        public MutationData(JsonObject json) {
            super(json);
        }

        public Payload getCheckoutCreate() {
            return field("checkoutCreate", Payload.class);
        }

        public Payload getCustomerAddressCreate() {
            return field("customerAddressCreate", Payload.class);
        }

        public Payload getCustomerAddressUpdate() {
            return field("customerAddressUpdate", Payload.class);
        }

        public Payload getCheckoutGiftCardsAppend() {
            return field("checkoutGiftCardsAppend", Payload.class);
        }

        public Payload getCheckoutGiftCardRemove() {
            return field("checkoutGiftCardRemoveV2", Payload.class);
        }
    }

    /** A mutation payload: checkout, customer, customerAddress, customerAccessToken and user errors. */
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

        public List<CustomerUserError> getCheckoutUserErrors() {
            return list("checkoutUserErrors", CustomerUserError.class);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return list("customerUserErrors", CustomerUserError.class);
        }

        public List<CustomerUserError> getUserErrors() {
            return list("userErrors", CustomerUserError.class);
        }
    }

    /** Storefront CustomerUserError / CheckoutUserError / UserError. */
    public static class CustomerUserError extends Response {
        public CustomerUserError(JsonObject json) {
            super(json);
        }

        public String getMessage() {
            return string("message");
        }

        public String getCode() {
            return string("code");
        }

        public List<String> getField() {
            return list("field", String.class);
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

        public String getExpiresAt() {
            return string("expiresAt");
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

        public AddressItem getShippingAddress() {
            return field("shippingAddress", AddressItem.class);
        }

        public Order getOrder() {
            return field("order", Order.class);
        }

        public Connection getLineItems() {
            return field("lineItems", Connection.class);
        }
    }

    /** A Storefront connection: edges and page info. */
    public static class Connection extends Response {
        public Connection(JsonObject json) {
            super(json);
        }

        public List<Edge> getEdges() {
            return list("edges", Edge.class);
        }

        public PageInfo getPageInfo() {
            return field("pageInfo", PageInfo.class);
        }
    }

    /** A Storefront edge: cursor and node. */
    public static class Edge extends Response {
        public Edge(JsonObject json) {
            super(json);
        }

        public String getCursor() {
            return string("cursor");
        }

        public Response getNode() {
            return field("node", Response.class);
        }
    }

    /** Storefront ProductConnection. */
    public static class ProductConnection extends Connection {
        public ProductConnection(JsonObject json) {
            super(json);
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

        public String getFirstName() {
            return string("firstName");
        }

        public String getLastName() {
            return string("lastName");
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

        public Connection getAddresses() {
            return field("addresses", Connection.class);
        }

        public Connection getOrders() {
            return field("orders", Connection.class);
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
            return string("processedAt");
        }

        public Money getTotalPrice() {
            return field("totalPrice", Money.class);
        }

        public String getCurrencyCode() {
            return string("currencyCode");
        }

        public Connection getLineItems() {
            return field("lineItems", Connection.class);
        }
    }
}
