package storefront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the Shopify Storefront GraphQL API (version 2024-04), for tests and runs on this
 * machine. A plain JDK HTTP server on 127.0.0.1 answering POST /api/{version}/graphql(.json) with
 * the header X-Shopify-Storefront-Access-Token (unknown token: 401). It reads the GraphQL the app
 * sends (GraphQl), resolves every selected field against one small test store, stubs/storefront/
 * store.json, and answers only what was selected; connections page with cursors, lists sort, search
 * and filter, and mutations (customer, address, cart, checkout) keep their state for the run.
 * Unknown fields answer a GraphQL error. {@link #start(File)} gives {@link #url()}.
 */
public final class StorefrontStub {
    public static final File DEFAULT_DATA = new File("stubs/storefront/store.json");

    private static final Pattern PATH = Pattern.compile("/api/(unstable|\\d{4}-\\d{2})/graphql(\\.json)?/?");
    /** Keys the data keeps for the stand-in's own use, never answered. */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("__typename", "password",
            "productIds", "defaultAddressId", "variantId", "productId", "blogId", "sales", "customerId",
            "discountCode", "giftCardCodes", "checkoutId", "merchandiseId", "customerToken"));
    /** Fields whose stored lists are answered as connections. */
    private static final Set<String> CONNECTIONS = new HashSet<>(Arrays.asList("images", "variants", "articles",
            "addresses", "orders", "lineItems", "lines", "discountApplications", "comments"));
    private static final Set<String> MONEY = new HashSet<>(Arrays.asList("price", "compareAtPrice", "totalPrice",
            "subtotalPrice", "totalTax", "totalShippingPrice", "totalRefunded", "originalTotalPrice",
            "discountedTotalPrice", "balance"));
    private static final Map<String, String> FIELD_TYPES = new HashMap<>();
    private static final Map<String, Set<String>> ABSTRACT = new HashMap<>();
    /** Schema fields a type has beside the keys of its data (answered as computed or null). */
    private static final Map<String, Set<String>> EXTRA = new HashMap<>();

    static {
        String[] types = {"image=Image", "images=Image", "featuredImage=Image", "variants=ProductVariant",
                "options=ProductOption", "selectedOptions=SelectedOption", "metafields=Metafield",
                "articles=Article", "author=ArticleAuthor", "addresses=MailingAddress",
                "shippingAddress=MailingAddress", "billingAddress=MailingAddress", "orders=Order",
                "lineItems=OrderLineItem", "items=MenuItem", "menus=Menu", "products=Product",
                "collections=Collection", "blogs=Blog", "pages=Page", "customers=Customer", "shop=Shop",
                "privacyPolicy=ShopPolicy", "refundPolicy=ShopPolicy", "shippingPolicy=ShopPolicy",
                "termsOfService=ShopPolicy", "localization=Localization", "country=Country",
                "availableCountries=Country", "currency=Currency", "language=Language",
                "availableLanguages=Language", "paymentSettings=PaymentSettings", "primaryDomain=Domain",
                "successfulFulfillments=Fulfillment", "trackingInfo=FulfillmentTrackingInfo",
                "customAttributes=Attribute", "attributes=Attribute", "shippingRates=ShippingRate",
                "discountCodes=DiscountCode", "giftCards=GiftCard"};
        for (String pair : types) FIELD_TYPES.put(pair.split("=")[0], pair.split("=")[1]);
        ABSTRACT.put("DiscountApplication", set("DiscountCodeApplication", "AutomaticDiscountApplication",
                "ManualDiscountApplication", "ScriptDiscountApplication"));
        ABSTRACT.put("PricingValue", set("MoneyV2", "PricingPercentageValue"));
        ABSTRACT.put("Merchandise", set("ProductVariant"));
        ABSTRACT.put("SearchResultItem", set("Product", "Article", "Page"));
        ABSTRACT.put("Media", set("MediaImage"));
        ABSTRACT.put("HasMetafields", set("Product", "ProductVariant", "Collection", "Blog", "Article", "Page",
                "Customer", "Order", "Shop", "Location"));
        ABSTRACT.put("MenuItemResource", set("Product", "Collection", "Blog", "Article", "Page", "ShopPolicy"));
        ABSTRACT.put("DisplayableError", set("UserError", "CustomerUserError", "CheckoutUserError", "CartUserError"));
        String[] extra = {
                "Product=featuredImage,priceRange,compareAtPriceRange,collections,media,metafield,metafields,variantBySelectedOptions,totalInventory,availableForSale,seo,trackingParameters,encodedVariantExistence",
                "ProductVariant=product,image,metafield,metafields,currentlyNotInStock,unitPrice,unitPriceMeasurement,barcode,storeAvailability,sellingPlanAllocations",
                "Collection=products,metafield,metafields,seo,trackingParameters",
                "Blog=articles,articleByHandle,authors,metafield,metafields,seo",
                "Article=blog,comments,authorV2,metafield,metafields,seo,trackingParameters",
                "Page=metafield,metafields,seo,trackingParameters",
                "Customer=defaultAddress,displayName,numberOfOrders,lastIncompleteCheckout,metafield,metafields,acceptsMarketing",
                "Order=metafield,metafields,edited,totalDuties,originalTotalDuties,subtotalPrice,fulfillmentStatus",
                "OrderLineItem=variant,discountAllocations",
                "MailingAddress=name,formatted,formattedArea,latitude,longitude,company,address2,phone,provinceCode",
                "Image=url,src,originalSrc,transformedSrc,altText,width,height,id",
                "Menu=itemsCount", "MenuItem=resource,tags",
                "CheckoutLineItem=variant,unitPrice", "CartLine=merchandise,sellingPlanAllocation",
                "Shop=brand,metafield,metafields,shipsToCountries",
                "Payment=checkout,creditCard,transaction,nextActionUrl", "ArticleAuthor=bio"};
        for (String line : extra) {
            String[] parts = line.split("=");
            EXTRA.put(parts[0], set(parts[1].split(",")));
        }
    }

    private final HttpServer server;
    private final JsonObject store;
    private final String currency;
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, JsonObject> nodes = new HashMap<>();
    private final Map<String, Set<String>> fields = new HashMap<>();
    private final Map<String, JsonObject> customerTokens = new HashMap<>();
    private final Map<String, JsonObject> carts = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private int nextId = 9000;
    /** The country of the running request's @inContext directive, or null: prices answer in its currency. */
    private JsonObject contextCountry;

    private StorefrontStub(JsonObject store, int port) throws IOException {
        this.store = store;
        currency = store.getAsJsonObject("shop").getAsJsonObject("paymentSettings").get("currencyCode").getAsString();
        for (JsonElement token : store.getAsJsonArray("accessTokens")) accessTokens.add(token.getAsString());
        for (String key : store.keySet()) {
            JsonElement value = store.get(key);
            if (!key.equals("accessTokens") && !key.startsWith("_")) store.add(key, normalize(key, value, null));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on a free port with the store of the given data file. */
    public static StorefrontStub start(File data) throws IOException {
        return start(data, 0);
    }

    static StorefrontStub start(File data, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            return new StorefrontStub(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in alone: {@code java storefront.StorefrontStub [store.json] [port]}. */
    public static void main(String[] args) throws IOException {
        File data = args.length > 0 ? new File(args[0]) : DEFAULT_DATA;
        StorefrontStub stub = start(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Storefront stand-in at " + stub.url() + "/api/2024-04/graphql");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!PATH.matcher(path).matches()) {
                send(exchange, 404, "{\"errors\":\"Not Found\"}");
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "{\"errors\":\"Method Not Allowed\"}");
                return;
            }
            // Only this header is read, so a request that sends the Storefront private-token
            // header gets a 401 here, although the live API accepts that header.
            String token = exchange.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token");
            if (token == null || !accessTokens.contains(token)) {
                send(exchange, 401, "{\"errors\":\"[API] Invalid API key or access token (unrecognized login or wrong password)\"}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String query = body;
            JsonObject variables = null;
            String operationName = null;
            // a GraphQL document never starts with {" , so a JSON body sent without its content type is told apart
            if (type != null && type.contains("json") || body.trim().startsWith("{\"")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                query = request.has("query") ? request.get("query").getAsString() : "";
                if (request.has("variables") && request.get("variables").isJsonObject()) {
                    variables = request.getAsJsonObject("variables");
                }
                if (request.has("operationName") && !request.get("operationName").isJsonNull()) {
                    operationName = request.get("operationName").getAsString();
                }
            }
            send(exchange, 200, gson.toJson(execute(query, variables, operationName)));
        } catch (com.google.gson.JsonParseException | IllegalStateException e) {
            send(exchange, 400, gson.toJson(errors("Bad request: " + e.getMessage())));
        } catch (RuntimeException e) {
            send(exchange, 500, gson.toJson(errors("Internal error: " + e)));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject errors(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject response = new JsonObject();
        response.add("errors", list);
        return response;
    }

    /** Runs one request; a mutation runs under the stand-in's lock so its state changes one at a time. */
    synchronized JsonObject execute(String query, JsonObject variables, String operationName) {
        try {
            GraphQl.Document document = GraphQl.parse(query, variables);
            GraphQl.Operation operation = document.operation(operationName);
            String root = operation.kind.equals("mutation") ? "Mutation" : operation.kind.equals("query") ? "QueryRoot" : null;
            if (root == null) throw new GraphQl.Error("Subscriptions are not supported");
            // Only the country argument of @inContext is read. A language argument has no effect
            // here, while the live API answers translated content for it.
            JsonElement country = operation.context.get("country");
            contextCountry = country == null || country.isJsonNull() ? null : countryByCode(country.getAsString());
            if (country != null && !country.isJsonNull() && contextCountry == null) {
                throw new GraphQl.Error("Argument 'country' on Directive 'inContext' has an invalid value (" + country.getAsString() + ")");
            }
            JsonObject rootObject = typed(root, new JsonObject());
            JsonObject response = new JsonObject();
            response.add("data", select(rootObject, operation.selections, document));
            return response;
        } catch (GraphQl.Error e) {
            return errors(e.getMessage());
        }
    }

    // ---------------------------------------------------------------- data

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /** Gives each stored object its type, turns money strings into MoneyV2 and indexes global ids. */
    private JsonElement normalize(String key, JsonElement value, JsonObject parent) {
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) out.add(normalize(key, item, parent));
            return out;
        }
        if (value.isJsonPrimitive() && MONEY.contains(key) && value.getAsJsonPrimitive().isString()) {
            return money(new BigDecimal(value.getAsString()));
        }
        if (!value.isJsonObject()) return value;
        JsonObject object = value.getAsJsonObject();
        String type = FIELD_TYPES.get(key);
        String id = object.has("id") && object.get("id").isJsonPrimitive() ? object.get("id").getAsString() : null;
        if (type == null && id != null && id.startsWith("gid://shopify/")) type = id.split("/")[3];
        if (type == null) type = "Object";
        typed(type, object);
        for (String field : new ArrayList<>(object.keySet())) {
            if (!object.get(field).isJsonNull()) object.add(field, normalize(field, object.get(field), object));
        }
        if (type.equals("ProductVariant") && parent != null) object.addProperty("productId", parent.get("id").getAsString());
        if (type.equals("Article") && parent != null) object.addProperty("blogId", parent.get("id").getAsString());
        // addresses are found through their customer: orders repeat them under the same ids
        if (id != null && id.startsWith("gid://") && !type.equals("MailingAddress")) nodes.put(id, object);
        return object;
    }

    /** Marks an object with its type and learns the type's fields from its keys. */
    JsonObject typed(String type, JsonObject object) {
        object.addProperty("__typename", type);
        fields.computeIfAbsent(type, t -> new HashSet<>()).addAll(object.keySet());
        return object;
    }

    private JsonObject obj(String type, Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) object.add((String) pairs[i], json(pairs[i + 1]));
        return typed(type, object);
    }

    private JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) array.add(json(item));
            return array;
        }
        throw new IllegalArgumentException(String.valueOf(value));
    }

    JsonObject money(BigDecimal amount) {
        return obj("MoneyV2", "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "currencyCode", currency);
    }

    static BigDecimal amount(JsonElement money) {
        return money == null || money.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(money.getAsJsonObject().get("amount").getAsString());
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static List<JsonObject> list(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement item : array.getAsJsonArray()) out.add(item.getAsJsonObject());
        return out;
    }

    private List<JsonObject> all(String key) {
        return list(store.get(key));
    }

    String newId(String type) {
        return "gid://shopify/" + type + "/" + (++nextId);
    }

    /** Finds a node by global id; base64 ids of older API versions are read too. */
    JsonObject node(String id) {
        if (id == null) return null;
        if (!id.startsWith("gid://")) {
            try {
                id = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new GraphQl.Error("Invalid global id '" + id + "'");
            }
        }
        if (!id.startsWith("gid://shopify/")) throw new GraphQl.Error("Invalid global id '" + id + "'");
        JsonObject node = nodes.get(id);
        if (node == null && id.contains("?")) node = nodes.get(id.substring(0, id.indexOf('?')));
        return node;
    }

    private JsonObject byKey(String key, String field, String value) {
        for (JsonObject object : all(key)) if (value != null && value.equals(str(object, field))) return object;
        return null;
    }

    // ---------------------------------------------------------------- selection

    private JsonObject select(JsonObject object, List<GraphQl.Selection> selections, GraphQl.Document document) {
        JsonObject out = new JsonObject();
        selectInto(out, object, str(object, "__typename"), selections, document);
        return out;
    }

    private void selectInto(JsonObject out, JsonObject object, String type, List<GraphQl.Selection> selections, GraphQl.Document document) {
        for (GraphQl.Selection selection : selections) {
            if (selection.spread != null) {
                GraphQl.Selection fragment = document.fragments.get(selection.spread);
                if (fragment == null) throw new GraphQl.Error("Fragment " + selection.spread + " was used, but not defined");
                if (matches(type, fragment.typeCondition)) selectInto(out, object, type, fragment.selections, document);
            } else if (selection.name.equals("...")) {
                if (selection.typeCondition == null || matches(type, selection.typeCondition)) {
                    selectInto(out, object, type, selection.selections, document);
                }
            } else {
                JsonElement value = selection.name.equals("__typename") ? new JsonPrimitive(type) : field(object, type, selection);
                JsonElement shaped = shape(value, selection, document, type);
                JsonElement before = out.get(selection.key());
                if (before != null && before.isJsonObject() && shaped.isJsonObject()) {
                    for (String key : shaped.getAsJsonObject().keySet()) before.getAsJsonObject().add(key, shaped.getAsJsonObject().get(key));
                } else {
                    out.add(selection.key(), shaped);
                }
            }
        }
    }

    private static boolean matches(String type, String condition) {
        if (condition.equals(type) || condition.equals("Node")) return true;
        Set<String> members = ABSTRACT.get(condition);
        return members != null && members.contains(type);
    }

    JsonObject countryByCode(String isoCode) {
        for (JsonObject country : list(store.getAsJsonObject("localization").get("availableCountries"))) {
            if (str(country, "isoCode").equalsIgnoreCase(isoCode)) return country;
        }
        return null;
    }

    /** The rate from the shop currency to another, from the data's exchangeRates. */
    BigDecimal rate(String currencyCode) {
        JsonElement rate = store.getAsJsonObject("exchangeRates").get(currencyCode);
        // A currency missing from exchangeRates gets rate 1. presented() then gives the same
        // amount under the new currency code, while the live API prices each market from the
        // shop's own settings.
        return rate == null ? BigDecimal.ONE : rate.getAsBigDecimal();
    }

    /** A shop-currency amount as the request's context currency shows it. */
    private JsonObject presented(JsonObject money) {
        if (contextCountry == null || !currency.equals(str(money, "currencyCode"))) return money;
        String code = str(contextCountry.getAsJsonObject("currency"), "isoCode");
        if (code.equals(currency)) return money;
        BigDecimal amount = amount(money).multiply(rate(code)).setScale(2, RoundingMode.HALF_UP);
        return obj("MoneyV2", "amount", amount.toPlainString(), "currencyCode", code);
    }

    private JsonElement shape(JsonElement value, GraphQl.Selection selection, GraphQl.Document document, String parentType) {
        if (value == null || value.isJsonNull()) return JsonNull.INSTANCE;
        if (value.isJsonObject() && "MoneyV2".equals(str(value.getAsJsonObject(), "__typename"))) value = presented(value.getAsJsonObject());
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : value.getAsJsonArray()) out.add(shape(item, selection, document, parentType));
            return out;
        }
        if (value.isJsonObject()) {
            if (selection.selections == null) {
                throw new GraphQl.Error("Field '" + selection.name + "' of type '" + str(value.getAsJsonObject(), "__typename")
                        + "' must have a selection of subfields. Did you mean '" + selection.name + " { ... }'?");
            }
            return select(value.getAsJsonObject(), selection.selections, document);
        }
        if (selection.selections != null) {
            throw new GraphQl.Error("Selections can't be made on scalars (field '" + selection.name + "' on type '" + parentType + "')");
        }
        return value;
    }

    /** Resolves one field of an object: computed first, then the stored key (or its name less "V2"). */
    private JsonElement field(JsonObject object, String type, GraphQl.Selection selection) {
        String name = selection.name;
        JsonElement computed;
        switch (type) {
            case "QueryRoot": computed = queryRoot(selection); break;
            case "Mutation": computed = Mutations.resolve(this, selection); break;
            default: computed = computed(object, type, selection);
        }
        if (computed != null) return computed;
        if (!HIDDEN.contains(name)) {
            String key = object.has(name) ? name : name.endsWith("V2") && object.has(name.substring(0, name.length() - 2))
                    ? name.substring(0, name.length() - 2) : null;
            if (key != null) {
                JsonElement value = object.get(key);
                if (value.isJsonArray() && CONNECTIONS.contains(key) && !type.equals("PredictiveSearchResult")) {
                    return connection(list(value), selection, key.equals("addresses") ? "MailingAddress" : null, true);
                }
                return value;
            }
            Set<String> known = fields.get(type);
            Set<String> extra = EXTRA.get(type);
            // Schema fields listed in EXTRA or seen in the data, but with no computed case, answer
            // null, or an empty connection if they are named in CONNECTIONS. So image width and
            // height, unit prices, coordinates, duties and storeAvailability are always null here,
            // while the live API fills them in.
            if (known != null && known.contains(name) || extra != null && extra.contains(name)) {
                return CONNECTIONS.contains(name) ? connection(new ArrayList<>(), selection, null, true) : JsonNull.INSTANCE;
            }
        }
        throw new GraphQl.Error("Field '" + name + "' doesn't exist on type '" + type + "'");
    }

    // ---------------------------------------------------------------- connections

    static String cursor(int index) {
        return Base64.getEncoder().encodeToString(("{\"offset\":" + index + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static int offset(String cursor) {
        try {
            Matcher m = Pattern.compile("\"offset\":(\\d+)").matcher(new String(Base64.getDecoder().decode(cursor), StandardCharsets.UTF_8));
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IllegalArgumentException ignored) {
            // falls through to the error below
        }
        throw new GraphQl.Error("Invalid cursor: " + cursor);
    }

    /** Pages a list as a connection with first/after/last/before (and reverse when asked). */
    JsonObject connection(List<JsonObject> items, GraphQl.Selection selection, String nodeType, boolean applyReverse) {
        List<JsonObject> ordered = new ArrayList<>(items);
        if (applyReverse && selection.bool("reverse")) java.util.Collections.reverse(ordered);
        Integer first = selection.integer("first");
        Integer last = selection.integer("last");
        if (first == null && last == null) throw new GraphQl.Error("you must provide one of first or last");
        if (first != null && first > 250 || last != null && last > 250) throw new GraphQl.Error("The maximum page size is 250");
        int start = selection.str("after") == null ? 0 : offset(selection.str("after")) + 1;
        int end = selection.str("before") == null ? ordered.size() : Math.min(ordered.size(), offset(selection.str("before")));
        start = Math.min(start, ordered.size());
        if (first != null) end = Math.min(end, start + first);
        if (last != null) start = Math.max(start, end - last);
        String type = nodeType != null ? nodeType : ordered.isEmpty() ? "Node" : str(ordered.get(0), "__typename");
        JsonArray edges = new JsonArray();
        JsonArray nodesOut = new JsonArray();
        for (int i = start; i < end; i++) {
            edges.add(obj(type + "Edge", "cursor", cursor(i), "node", ordered.get(i)));
            nodesOut.add(ordered.get(i));
        }
        JsonObject pageInfo = obj("PageInfo", "hasNextPage", end < ordered.size(), "hasPreviousPage", start > 0,
                "startCursor", start < end ? cursor(start) : null, "endCursor", start < end ? cursor(end - 1) : null);
        return obj(type + "Connection", "edges", edges, "nodes", nodesOut, "pageInfo", pageInfo);
    }

    private static JsonArray strings(java.util.Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }

    // ---------------------------------------------------------------- query root

    private JsonElement queryRoot(GraphQl.Selection s) {
        switch (s.name) {
            case "shop": return store.get("shop");
            case "localization": {
                JsonObject localization = store.getAsJsonObject("localization").deepCopy();
                if (contextCountry != null) localization.add("country", contextCountry);
                return localization;
            }
            case "node": return node(s.str("id"));
            case "nodes": {
                JsonArray out = new JsonArray();
                for (JsonElement id : s.list("ids")) {
                    JsonObject found = node(id.getAsString());
                    out.add(found == null ? JsonNull.INSTANCE : found);
                }
                return out;
            }
            case "product": return s.str("handle") != null ? byKey("products", "handle", s.str("handle")) : node(s.str("id"));
            case "productByHandle": return byKey("products", "handle", s.str("handle"));
            case "products": return products(s, all("products"), "ID", false);
            case "collection": return s.str("handle") != null ? byKey("collections", "handle", s.str("handle")) : node(s.str("id"));
            case "collectionByHandle": return byKey("collections", "handle", s.str("handle"));
            case "collections": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject collection : all("collections")) {
                    if (textMatches(collection, s.str("query"))) found.add(collection);
                }
                sort(found, s.str("sortKey"), "ID", set("TITLE", "UPDATED_AT", "ID", "RELEVANCE"));
                return connection(found, s, "Collection", true);
            }
            case "productRecommendations": return recommendations(node(s.str("productId")));
            case "predictiveSearch": return predictiveSearch(s);
            case "search": return search(s);
            case "productTags":
            case "productTypes": {
                Set<String> values = new java.util.TreeSet<>();
                for (JsonObject product : all("products")) {
                    if (s.name.equals("productTags")) {
                        for (JsonElement tag : product.getAsJsonArray("tags")) values.add(tag.getAsString());
                    } else {
                        values.add(str(product, "productType"));
                    }
                }
                List<JsonObject> wrapped = new ArrayList<>();
                for (String value : values) wrapped.add(obj("String", "value", value));
                JsonObject page = connection(wrapped, s, "String", false);
                for (JsonElement edge : page.getAsJsonArray("edges")) {
                    edge.getAsJsonObject().add("node", edge.getAsJsonObject().getAsJsonObject("node").get("value"));
                }
                JsonArray flat = new JsonArray();
                for (JsonElement node : page.getAsJsonArray("nodes")) flat.add(node.getAsJsonObject().get("value"));
                page.add("nodes", flat);
                return page;
            }
            case "blog": return s.str("handle") != null ? byKey("blogs", "handle", s.str("handle")) : node(s.str("id"));
            case "blogByHandle": return byKey("blogs", "handle", s.str("handle"));
            case "blogs": return connection(all("blogs"), s, "Blog", true);
            case "articles": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject blog : all("blogs")) {
                    for (JsonObject article : list(blog.get("articles"))) if (textMatches(article, s.str("query"))) found.add(article);
                }
                sort(found, s.str("sortKey"), "ID", set("TITLE", "BLOG_TITLE", "AUTHOR", "UPDATED_AT", "PUBLISHED_AT", "ID", "RELEVANCE"));
                return connection(found, s, "Article", true);
            }
            case "page": return s.str("handle") != null ? byKey("pages", "handle", s.str("handle")) : node(s.str("id"));
            case "pageByHandle": return byKey("pages", "handle", s.str("handle"));
            case "pages": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject page : all("pages")) if (textMatches(page, s.str("query"))) found.add(page);
                sort(found, s.str("sortKey"), "ID", set("TITLE", "UPDATED_AT", "ID", "RELEVANCE"));
                return connection(found, s, "Page", true);
            }
            case "menu": return byKey("menus", "handle", s.str("handle"));
            case "customer": {
                // An unknown or expired token reads as no customer (null), as the Storefront API answers.
                JsonObject customer = customerOf(s.str("customerAccessToken"));
                return customer == null ? JsonNull.INSTANCE : customer;
            }
            case "cart": return carts.get(s.str("id"));
            case "publicApiVersions": {
                JsonArray versions = new JsonArray();
                // The list is fixed at two versions. The live API lists whichever versions it
                // currently serves, including unstable.
                for (String v : new String[]{"2024-01", "2024-04"}) versions.add(obj("ApiVersion", "handle", v, "displayName", v, "supported", true));
                return versions;
            }
            default: return null;
        }
    }

    /** The customer a live access token belongs to, or null. */
    JsonObject customerOf(String accessToken) {
        JsonObject token = accessToken == null ? null : customerTokens.get(accessToken);
        if (token == null || Instant.parse(str(token, "expiresAt")).isBefore(Instant.now())) return null;
        return nodes.get(str(token, "customerId"));
    }

    Map<String, JsonObject> customerTokens() {
        return customerTokens;
    }

    Map<String, JsonObject> carts() {
        return carts;
    }

    JsonObject store() {
        return store;
    }

    void index(JsonObject node) {
        nodes.put(str(node, "id"), node);
    }

    // ---------------------------------------------------------------- computed fields

    private JsonElement computed(JsonObject o, String type, GraphQl.Selection s) {
        switch (type + "." + s.name) {
            case "Product.featuredImage": {
                List<JsonObject> images = list(o.get("images"));
                return images.isEmpty() ? JsonNull.INSTANCE : images.get(0);
            }
            case "Product.priceRange":
            case "Product.compareAtPriceRange": {
                String key = s.name.equals("priceRange") ? "price" : "compareAtPrice";
                BigDecimal min = null;
                BigDecimal max = null;
                for (JsonObject variant : list(o.get("variants"))) {
                    BigDecimal price = amount(variant.get(key));
                    if (min == null || price.compareTo(min) < 0) min = price;
                    if (max == null || price.compareTo(max) > 0) max = price;
                }
                return obj(s.name.equals("priceRange") ? "ProductPriceRange" : "ProductPriceRange",
                        "minVariantPrice", money(min == null ? BigDecimal.ZERO : min), "maxVariantPrice", money(max == null ? BigDecimal.ZERO : max));
            }
            case "Product.totalInventory": {
                int total = 0;
                for (JsonObject variant : list(o.get("variants"))) total += variant.get("quantityAvailable").getAsInt();
                return new JsonPrimitive(total);
            }
            case "Product.availableForSale": {
                for (JsonObject variant : list(o.get("variants"))) if (variant.get("availableForSale").getAsBoolean()) return new JsonPrimitive(true);
                return new JsonPrimitive(false);
            }
            case "Product.collections": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject collection : all("collections")) {
                    if (collection.getAsJsonArray("productIds").contains(o.get("id"))) found.add(collection);
                }
                return connection(found, s, "Collection", true);
            }
            case "Product.media": {
                List<JsonObject> media = new ArrayList<>();
                for (JsonObject image : list(o.get("images"))) {
                    // Only stored images become media, each a MediaImage whose id swaps
                    // ProductImage for MediaImage. Videos and 3D models, which the live media
                    // connection can also return, never appear.
                    media.add(obj("MediaImage", "id", str(image, "id").replace("ProductImage", "MediaImage"), "alt", image.get("altText"),
                            "mediaContentType", "IMAGE", "image", image, "previewImage", image));
                }
                return connection(media, s, "Media", true);
            }
            case "Product.options": {
                List<JsonObject> options = list(o.get("options"));
                Integer first = s.integer("first");
                JsonArray out = new JsonArray();
                for (int i = 0; i < options.size() && (first == null || i < first); i++) out.add(options.get(i));
                return out;
            }
            case "Product.variantBySelectedOptions": {
                for (JsonObject variant : list(o.get("variants"))) {
                    boolean all = true;
                    for (JsonElement wanted : s.list("selectedOptions")) {
                        boolean found = false;
                        for (JsonObject option : list(variant.get("selectedOptions"))) {
                            found |= str(option, "name").equalsIgnoreCase(str(wanted.getAsJsonObject(), "name"))
                                    && str(option, "value").equals(str(wanted.getAsJsonObject(), "value"));
                        }
                        all &= found;
                    }
                    if (all) return variant;
                }
                return JsonNull.INSTANCE;
            }
            case "Product.description": {
                Integer truncate = s.integer("truncateAt");
                String text = str(o, "description");
                return new JsonPrimitive(truncate != null && text.length() > truncate ? text.substring(0, truncate) + "…" : text);
            }
            case "Product.seo":
            case "Collection.seo":
            case "Page.seo":
            case "Article.seo":
            case "Blog.seo":
                return obj("SEO", "title", o.get("title"), "description", o.has("description") ? o.get("description") : JsonNull.INSTANCE);
            case "Product.metafield":
            case "ProductVariant.metafield":
            case "Collection.metafield":
            case "Shop.metafield":
            case "Customer.metafield":
            case "Page.metafield":
            case "Article.metafield":
            case "Blog.metafield":
            case "Order.metafield": {
                for (JsonObject field : list(o.get("metafields"))) {
                    if (str(field, "namespace").equals(s.str("namespace")) && str(field, "key").equals(s.str("key"))) return field;
                }
                return JsonNull.INSTANCE;
            }
            case "Product.metafields":
            case "ProductVariant.metafields":
            case "Collection.metafields":
            case "Shop.metafields":
            case "Customer.metafields":
            case "Page.metafields":
            case "Article.metafields":
            case "Blog.metafields":
            case "Order.metafields": {
                JsonArray out = new JsonArray();
                for (JsonElement identifier : s.list("identifiers")) {
                    JsonObject wanted = identifier.getAsJsonObject();
                    JsonObject hit = null;
                    for (JsonObject field : list(o.get("metafields"))) {
                        if (str(field, "namespace").equals(str(wanted, "namespace")) && str(field, "key").equals(str(wanted, "key"))) hit = field;
                    }
                    out.add(hit == null ? JsonNull.INSTANCE : hit);
                }
                return out;
            }
            case "ProductVariant.product": return nodes.get(str(o, "productId"));
            case "ProductVariant.image": {
                if (o.has("image")) return o.get("image");
                List<JsonObject> images = list(nodes.get(str(o, "productId")).get("images"));
                return images.isEmpty() ? JsonNull.INSTANCE : images.get(0);
            }
            case "ProductVariant.currentlyNotInStock":
                return new JsonPrimitive(!o.get("availableForSale").getAsBoolean());
            case "Collection.products": {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement id : o.getAsJsonArray("productIds")) products.add(nodes.get(id.getAsString()));
                return products(s, products, "COLLECTION_DEFAULT", true);
            }
            case "Blog.articleByHandle": {
                for (JsonObject article : list(o.get("articles"))) if (str(article, "handle").equals(s.str("handle"))) return article;
                return JsonNull.INSTANCE;
            }
            case "Blog.articles": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject article : list(o.get("articles"))) if (textMatches(article, s.str("query"))) found.add(article);
                sort(found, s.str("sortKey"), "ID", set("TITLE", "BLOG_TITLE", "AUTHOR", "UPDATED_AT", "PUBLISHED_AT", "ID", "RELEVANCE"));
                return connection(found, s, "Article", true);
            }
            case "Article.blog": return nodes.get(str(o, "blogId"));
            case "Customer.defaultAddress": {
                for (JsonObject address : list(o.get("addresses"))) if (str(address, "id").equals(str(o, "defaultAddressId"))) return address;
                return JsonNull.INSTANCE;
            }
            case "Customer.displayName": {
                String name = ((str(o, "firstName") == null ? "" : str(o, "firstName")) + " " + (str(o, "lastName") == null ? "" : str(o, "lastName"))).trim();
                return new JsonPrimitive(name.isEmpty() ? str(o, "email") : name);
            }
            case "Customer.numberOfOrders": return new JsonPrimitive(String.valueOf(o.getAsJsonArray("orders").size()));
            case "Customer.orders": {
                List<JsonObject> orders = list(o.get("orders"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject order : orders) if (textMatches(order, s.str("query"))) found.add(order);
                sort(found, s.str("sortKey"), "ID", set("PROCESSED_AT", "TOTAL_PRICE", "ID", "RELEVANCE"));
                return connection(found, s, "Order", true);
            }
            case "OrderLineItem.variant":
            case "CheckoutLineItem.variant":
            case "CartLine.merchandise":
                return nodes.get(str(o, o.has("merchandiseId") ? "merchandiseId" : "variantId"));
            case "MailingAddress.name":
                return new JsonPrimitive(((str(o, "firstName") == null ? "" : str(o, "firstName") + " ") + (str(o, "lastName") == null ? "" : str(o, "lastName"))).trim());
            case "MailingAddress.formattedArea": {
                List<String> parts = new ArrayList<>();
                for (String key : new String[]{"city", str(o, "provinceCode") != null ? "provinceCode" : "province", "country"}) if (str(o, key) != null) parts.add(str(o, key));
                return new JsonPrimitive(String.join(", ", parts));
            }
            case "MailingAddress.formatted": {
                List<String> lines = new ArrayList<>();
                if (s.bool("withName")) lines.add(((str(o, "firstName") == null ? "" : str(o, "firstName") + " ") + (str(o, "lastName") == null ? "" : str(o, "lastName"))).trim());
                if (s.arg("withCompany") == null || s.bool("withCompany")) if (str(o, "company") != null) lines.add(str(o, "company"));
                for (String key : new String[]{"address1", "address2"}) if (str(o, key) != null) lines.add(str(o, key));
                // This is one fixed layout for every country: city, province code and zip on one
                // line, with runs of spaces collapsed, and country last. The live API lays out the
                // address by the country's own format.
                lines.add(((str(o, "city") == null ? "" : str(o, "city")) + " " + (str(o, "provinceCode") == null ? "" : str(o, "provinceCode")) + " " + (str(o, "zip") == null ? "" : str(o, "zip"))).trim().replaceAll("\\s+", " "));
                if (str(o, "country") != null) lines.add(str(o, "country"));
                return strings(lines);
            }
            // All four image URL fields return the stored url unchanged, and any transform, size
            // or crop arguments are ignored. The live API answers a resized or cropped URL for
            // them.
            case "Image.url":
            case "Image.src":
            case "Image.originalSrc":
            case "Image.transformedSrc":
                return o.get("url");
            case "Menu.itemsCount": return new JsonPrimitive(o.getAsJsonArray("items").size());
            case "MenuItem.resource": return o.has("resourceId") ? nodes.get(str(o, "resourceId")) : JsonNull.INSTANCE;
            case "Shop.shipsToCountries": return o.get("shipsToCountries");
            case "Payment.checkout": return nodes.get(str(o, "checkoutId"));
            // Every stored shipping rate is offered once any shipping address is set, whatever its
            // country. The live API works out rates from the address and the cart, and may report
            // ready as false while it computes them.
            case "Checkout.availableShippingRates": {
                boolean ready = !o.get("shippingAddress").isJsonNull();
                JsonArray rates = new JsonArray();
                for (JsonObject rate : all("shippingRates")) rates.add(rate);
                return obj("AvailableShippingRates", "ready", ready, "shippingRates", ready ? rates : JsonNull.INSTANCE);
            }
            case "Cart.buyerIdentity": {
                JsonObject identity = o.getAsJsonObject("buyerIdentity").deepCopy();
                identity.add("customer", json(customerOf(str(identity, "customerToken"))));
                return typed("CartBuyerIdentity", identity);
            }
            default: return null;
        }
    }

    // ---------------------------------------------------------------- products: search, filters, sorting

    /** A products connection: text query, filters, sort key and reverse, with the filters on the answer. */
    private JsonObject products(GraphQl.Selection s, List<JsonObject> base, String defaultSort, boolean inCollection) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : base) if (textMatches(product, s.str("query"))) found.add(product);
        JsonArray filtersOut = filters(found);
        found = applyFilters(found, s.list("filters"));
        Set<String> keys = inCollection ? set("TITLE", "PRICE", "BEST_SELLING", "CREATED", "ID", "MANUAL", "COLLECTION_DEFAULT", "RELEVANCE")
                : set("TITLE", "PRODUCT_TYPE", "VENDOR", "UPDATED_AT", "CREATED_AT", "BEST_SELLING", "PRICE", "ID", "RELEVANCE");
        sort(found, s.str("sortKey"), defaultSort, keys);
        JsonObject connection = connection(found, s, "Product", true);
        if (inCollection) connection.add("filters", filtersOut);
        return connection;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sort(List<JsonObject> items, String sortKey, String defaultKey, Set<String> allowed) {
        String key = sortKey == null ? defaultKey : sortKey;
        if (!allowed.contains(key)) throw new GraphQl.Error("Argument 'sortKey' has an invalid value (" + key + ")");
        Function<JsonObject, Comparable> by;
        switch (key) {
            case "TITLE": by = o -> str(o, "title").toLowerCase(Locale.ROOT); break;
            case "PRICE": by = o -> o.has("variants") ? minPrice(o) : amount(o.get("totalPrice")); break;
            case "TOTAL_PRICE": by = o -> amount(o.get("totalPrice")); break;
            case "BEST_SELLING": by = o -> -o.get("sales").getAsInt(); break;
            case "CREATED":
            case "CREATED_AT": by = o -> str(o, "createdAt"); break;
            case "UPDATED_AT": by = o -> String.valueOf(str(o, o.has("updatedAt") ? "updatedAt" : "publishedAt")); break;
            case "PUBLISHED_AT": by = o -> str(o, "publishedAt"); break;
            case "PROCESSED_AT": by = o -> str(o, "processedAt"); break;
            case "PRODUCT_TYPE": by = o -> str(o, "productType"); break;
            case "VENDOR": by = o -> str(o, "vendor"); break;
            case "AUTHOR": by = o -> str(o.getAsJsonObject("author"), "name"); break;
            case "ID": by = o -> Long.parseLong(str(o, "id").replaceAll(".*/", "").replaceAll("\\?.*", "")); break;
            // RELEVANCE, MANUAL and COLLECTION_DEFAULT leave the list in data order. For a
            // collection, that is the order of its productIds. The live API ranks by match quality
            // or by the collection's configured sort.
            default: return;
        }
        items.sort(Comparator.comparing(by));
    }

    private static BigDecimal minPrice(JsonObject product) {
        BigDecimal min = null;
        for (JsonObject variant : list(product.get("variants"))) {
            BigDecimal price = amount(variant.get("price"));
            if (min == null || price.compareTo(min) < 0) min = price;
        }
        return min == null ? BigDecimal.ZERO : min;
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /**
     * Storefront search syntax, enough for the app: words (any of title, tags, vendor, product type,
     * handle), field:value terms (title, tag, tag_not, vendor, product_type, handle, available_for_sale,
     * id), "-term" / NOT term, quoted values, a trailing * for a prefix, OR between groups of terms.
     */
    static boolean textMatches(JsonObject o, String query) {
        // Only the syntax listed above is understood. Parentheses are dropped, and OR simply ends
        // a group: "a b OR c" passes when both a and b match, or when c matches. A comparison such
        // as created_at:>value is matched as plain text and fails, while the live API evaluates
        // ranges and nested groups.
        if (query == null || query.trim().isEmpty()) return true;
        List<String> terms = new ArrayList<>();
        Matcher m = Pattern.compile("-?[\\w.]+:\"[^\"]*\"|\"[^\"]*\"|[^\\s()]+").matcher(query);
        while (m.find()) terms.add(m.group());
        boolean groupOk = true;
        boolean negate = false;
        for (String term : terms) {
            if (term.equals("OR")) {
                if (groupOk) return true;
                groupOk = true;
                continue;
            }
            if (term.equals("AND")) continue;
            if (term.equals("NOT")) {
                negate = true;
                continue;
            }
            if (term.startsWith("-")) {
                negate = !negate;
                term = term.substring(1);
            }
            String field = null;
            int colon = term.indexOf(':');
            if (colon > 0 && !term.startsWith("\"")) {
                field = term.substring(0, colon);
                term = term.substring(colon + 1);
            }
            String value = lower(term.replace("\"", ""));
            boolean hit = termMatches(o, field, value);
            if (field != null && field.equals("tag_not")) hit = !hit;
            groupOk &= negate != hit;
            negate = false;
        }
        return groupOk;
    }

    private static boolean termMatches(JsonObject o, String field, String value) {
        boolean prefix = value.endsWith("*");
        String v = prefix ? value.substring(0, value.length() - 1) : value;
        List<String> tags = new ArrayList<>();
        if (o.has("tags")) for (JsonElement tag : o.getAsJsonArray("tags")) tags.add(lower(tag.getAsString()));
        if (field == null) {
            for (String key : new String[]{"title", "vendor", "productType", "handle", "name", "email"}) {
                if (lower(str(o, key)).contains(v)) return true;
            }
            for (String tag : tags) if (tag.contains(v)) return true;
            return false;
        }
        switch (field) {
            case "title": return lower(str(o, "title")).contains(v);
            case "tag":
            case "tag_not": return prefix ? tags.stream().anyMatch(t -> t.startsWith(v)) : tags.contains(v);
            case "vendor": return prefix ? lower(str(o, "vendor")).startsWith(v) : lower(str(o, "vendor")).equals(v);
            case "product_type": return prefix ? lower(str(o, "productType")).startsWith(v) : lower(str(o, "productType")).equals(v);
            case "handle": return lower(str(o, "handle")).equals(v);
            case "id": return str(o, "id").endsWith("/" + v);
            case "available_for_sale": {
                boolean available = false;
                for (JsonObject variant : list(o.get("variants"))) available |= variant.get("availableForSale").getAsBoolean();
                return String.valueOf(available).equals(v);
            }
            default: return lower(String.valueOf(str(o, field))).contains(v);
        }
    }

    /** ProductFilter inputs: values of one kind are or-ed, kinds are and-ed. */
    private List<JsonObject> applyFilters(List<JsonObject> products, JsonArray filters) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement element : filters) {
            JsonObject filter = element.getAsJsonObject();
            for (String kind : filter.keySet()) {
                String group = kind;
                if (kind.equals("variantOption")) group += ":" + lower(str(filter.getAsJsonObject(kind), "name"));
                JsonObject single = new JsonObject();
                single.add(kind, filter.get(kind));
                groups.computeIfAbsent(group, g -> new ArrayList<>()).add(single);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject product : products) {
            boolean ok = true;
            for (List<JsonObject> group : groups.values()) {
                boolean any = false;
                for (JsonObject filter : group) any |= filterMatches(product, filter);
                ok &= any;
            }
            if (ok) out.add(product);
        }
        return out;
    }

    private boolean filterMatches(JsonObject product, JsonObject filter) {
        String kind = filter.keySet().iterator().next();
        JsonElement value = filter.get(kind);
        List<JsonObject> variants = list(product.get("variants"));
        switch (kind) {
            case "available": {
                boolean available = false;
                for (JsonObject variant : variants) available |= variant.get("availableForSale").getAsBoolean();
                return available == value.getAsBoolean();
            }
            case "price": {
                JsonObject range = value.getAsJsonObject();
                for (JsonObject variant : variants) {
                    double price = amount(variant.get("price")).doubleValue();
                    if ((!range.has("min") || price >= range.get("min").getAsDouble()) && (!range.has("max") || price <= range.get("max").getAsDouble())) return true;
                }
                return false;
            }
            case "variantOption": {
                JsonObject option = value.getAsJsonObject();
                for (JsonObject variant : variants) {
                    for (JsonObject selected : list(variant.get("selectedOptions"))) {
                        if (str(selected, "name").equalsIgnoreCase(str(option, "name")) && str(selected, "value").equalsIgnoreCase(str(option, "value"))) return true;
                    }
                }
                return false;
            }
            case "productType": return value.getAsString().equalsIgnoreCase(str(product, "productType"));
            case "productVendor": return value.getAsString().equalsIgnoreCase(str(product, "vendor"));
            case "tag": return product.getAsJsonArray("tags").contains(value);
            case "productMetafield":
            case "variantMetafield": {
                JsonObject wanted = value.getAsJsonObject();
                List<JsonObject> owners = kind.equals("productMetafield") ? List.of(product) : variants;
                for (JsonObject owner : owners) {
                    for (JsonObject field : list(owner.get("metafields"))) {
                        if (str(field, "namespace").equals(str(wanted, "namespace")) && str(field, "key").equals(str(wanted, "key"))
                                && str(field, "value").equals(str(wanted, "value"))) return true;
                    }
                }
                return false;
            }
            default: throw new GraphQl.Error("Argument 'filters' on Field 'products' has an invalid value: unknown filter " + kind);
        }
    }

    /** The filters a products list offers: availability, price, vendor, product type and each option. */
    private JsonArray filters(List<JsonObject> products) {
        JsonArray out = new JsonArray();
        int inStock = 0;
        BigDecimal max = BigDecimal.ZERO;
        Map<String, Integer> vendors = new java.util.TreeMap<>();
        Map<String, Integer> types = new java.util.TreeMap<>();
        Map<String, Map<String, Integer>> options = new LinkedHashMap<>();
        for (JsonObject product : products) {
            boolean available = false;
            Map<String, Set<String>> seen = new LinkedHashMap<>();
            for (JsonObject variant : list(product.get("variants"))) {
                available |= variant.get("availableForSale").getAsBoolean();
                max = max.max(amount(variant.get("price")));
                for (JsonObject option : list(variant.get("selectedOptions"))) {
                    seen.computeIfAbsent(str(option, "name"), k -> new LinkedHashSet<>()).add(str(option, "value"));
                }
            }
            if (available) inStock++;
            vendors.merge(str(product, "vendor"), 1, Integer::sum);
            types.merge(str(product, "productType"), 1, Integer::sum);
            for (Map.Entry<String, Set<String>> option : seen.entrySet()) {
                if (option.getKey().equals("Title")) continue;
                for (String value : option.getValue()) options.computeIfAbsent(option.getKey(), k -> new LinkedHashMap<>()).merge(value, 1, Integer::sum);
            }
        }
        JsonArray availability = new JsonArray();
        availability.add(filterValue("filter.v.availability.1", "In stock", inStock, "{\"available\":true}"));
        availability.add(filterValue("filter.v.availability.0", "Out of stock", products.size() - inStock, "{\"available\":false}"));
        out.add(obj("Filter", "id", "filter.v.availability", "label", "Availability", "type", "LIST", "values", availability));
        JsonArray price = new JsonArray();
        price.add(filterValue("filter.v.price", "Price", 0, "{\"price\":{\"min\":0,\"max\":" + max.setScale(1, RoundingMode.UP).toPlainString() + "}}"));
        out.add(obj("Filter", "id", "filter.v.price", "label", "Price", "type", "PRICE_RANGE", "values", price));
        out.add(listFilter("filter.p.vendor", "Vendor", vendors, v -> "{\"productVendor\":" + gson.toJson(v) + "}"));
        out.add(listFilter("filter.p.product_type", "Product type", types, v -> "{\"productType\":" + gson.toJson(v) + "}"));
        for (Map.Entry<String, Map<String, Integer>> option : options.entrySet()) {
            String name = option.getKey();
            out.add(listFilter("filter.v.option." + lower(name), name, option.getValue(),
                    v -> "{\"variantOption\":{\"name\":" + gson.toJson(lower(name)) + ",\"value\":" + gson.toJson(v) + "}}"));
        }
        return out;
    }

    private JsonObject listFilter(String id, String label, Map<String, Integer> counts, Function<String, String> input) {
        JsonArray values = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            values.add(filterValue(id + "." + lower(entry.getKey()).replace(' ', '-'), entry.getKey(), entry.getValue(), input.apply(entry.getKey())));
        }
        return obj("Filter", "id", id, "label", label, "type", "LIST", "values", values);
    }

    private JsonObject filterValue(String id, String label, int count, String input) {
        return obj("FilterValue", "id", id, "label", label, "count", count, "input", input);
    }

    private JsonArray recommendations(JsonObject product) {
        if (product == null || !"Product".equals(str(product, "__typename"))) return null;
        Map<JsonObject, Integer> scores = new LinkedHashMap<>();
        for (JsonObject other : all("products")) {
            if (other == product) continue;
            // Scoring here works like this: 2 for the same product type, 1 for each shared tag,
            // and 2 for each collection that holds both products. For example, the same type, one
            // shared tag and one shared collection give 5. Products scoring 0 are dropped, and the
            // highest 10 are kept. The live recommendations also draw on sales data, so they can
            // differ.
            int score = other.get("productType").equals(product.get("productType")) ? 2 : 0;
            for (JsonElement tag : other.getAsJsonArray("tags")) if (product.getAsJsonArray("tags").contains(tag)) score++;
            for (JsonObject collection : all("collections")) {
                JsonArray ids = collection.getAsJsonArray("productIds");
                if (ids.contains(product.get("id")) && ids.contains(other.get("id"))) score += 2;
            }
            if (score > 0) scores.put(other, score);
        }
        List<JsonObject> ranked = new ArrayList<>(scores.keySet());
        ranked.sort(Comparator.comparing(p -> -scores.get(p)));
        JsonArray out = new JsonArray();
        for (int i = 0; i < ranked.size() && i < 10; i++) out.add(ranked.get(i));
        return out;
    }

    private List<JsonObject> searchProducts(String query, String unavailable) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> soldOut = new ArrayList<>();
        for (JsonObject product : all("products")) {
            if (!wordsMatch(product, query, Arrays.asList("title", "vendor", "productType", "tags", "description"))) continue;
            boolean available = false;
            for (JsonObject variant : list(product.get("variants"))) available |= variant.get("availableForSale").getAsBoolean();
            if (available) found.add(product);
            else if (!"HIDE".equals(unavailable)) (("LAST".equals(unavailable)) ? soldOut : found).add(product);
        }
        found.addAll(soldOut);
        return found;
    }

    /** Each word of the query starts a word of one of the fields (predictive and full-text search). */
    private static boolean wordsMatch(JsonObject o, String query, List<String> keys) {
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            JsonElement value = o.get(key);
            if (value == null || value.isJsonNull()) continue;
            // variants (a list of objects) give their titles and SKUs; other lists are lists of words
            if (key.equals("variants")) for (JsonObject variant : list(value)) text.append(' ').append(str(variant, "title")).append(' ').append(str(variant, "sku"));
            else if (value.isJsonArray()) for (JsonElement item : value.getAsJsonArray()) text.append(' ').append(item.getAsString());
            else if (value.isJsonPrimitive()) text.append(' ').append(value.getAsString());
        }
        List<String> words = Arrays.asList(lower(text.toString()).split("[^\\p{L}\\p{N}]+"));
        for (String word : lower(query).split("[^\\p{L}\\p{N}]+")) {
            if (word.isEmpty()) continue;
            if (words.stream().noneMatch(w -> w.startsWith(word))) return false;
        }
        return true;
    }

    private JsonObject search(GraphQl.Selection s) {
        String query = s.str("query");
        if (query == null) throw new GraphQl.Error("Field 'search' is missing required arguments: query");
        Set<String> types = new HashSet<>();
        for (JsonElement type : s.list("types")) types.add(type.getAsString());
        if (types.isEmpty()) types = set("PRODUCT", "PAGE", "ARTICLE");
        List<JsonObject> products = types.contains("PRODUCT") ? searchProducts(query, s.str("unavailableProducts")) : new ArrayList<>();
        JsonArray productFilters = filters(products);
        products = applyFilters(products, s.list("productFilters"));
        List<JsonObject> items = new ArrayList<>(products);
        if (types.contains("PAGE")) for (JsonObject page : all("pages")) if (wordsMatch(page, query, Arrays.asList("title", "body"))) items.add(page);
        if (types.contains("ARTICLE")) {
            for (JsonObject blog : all("blogs")) {
                for (JsonObject article : list(blog.get("articles"))) if (wordsMatch(article, query, Arrays.asList("title", "content", "tags"))) items.add(article);
            }
        }
        String sortKey = s.str("sortKey") == null ? "RELEVANCE" : s.str("sortKey");
        if (!set("RELEVANCE", "PRICE").contains(sortKey)) throw new GraphQl.Error("Argument 'sortKey' has an invalid value (" + sortKey + ")");
        // RELEVANCE keeps the order built above, with no scoring of how well each item matches,
        // unlike the live search. Available products come first in data order, then sold-out ones
        // when LAST is set, then pages, then articles. PRICE ranks pages and articles as zero, so
        // they sort ahead of every product that has a price above zero.
        if (sortKey.equals("PRICE")) items.sort(Comparator.comparing(o -> o.has("variants") ? minPrice(o) : BigDecimal.ZERO));
        JsonObject connection = connection(items, s, "SearchResultItem", true);
        connection.addProperty("totalCount", items.size());
        connection.add("productFilters", productFilters);
        return typed("SearchResultItemConnection", connection);
    }

    private JsonObject predictiveSearch(GraphQl.Selection s) {
        String query = s.str("query");
        if (query == null) throw new GraphQl.Error("Field 'predictiveSearch' is missing required arguments: query");
        int limit = s.integer("limit") == null ? 10 : s.integer("limit");
        if (limit < 1 || limit > 10) throw new GraphQl.Error("limit must be between 1 and 10");
        boolean each = "EACH".equals(s.str("limitScope"));
        Set<String> types = new HashSet<>();
        for (JsonElement type : s.list("types")) types.add(type.getAsString());
        if (types.isEmpty()) types = set("PRODUCT", "COLLECTION", "PAGE", "ARTICLE", "QUERY");
        List<String> fieldsToSearch = new ArrayList<>();
        for (JsonElement field : s.list("searchableFields")) {
            switch (field.getAsString()) {
                case "TITLE": fieldsToSearch.add("title"); break;
                case "PRODUCT_TYPE": fieldsToSearch.add("productType"); break;
                case "VENDOR": fieldsToSearch.add("vendor"); break;
                case "TAG": fieldsToSearch.add("tags"); break;
                case "BODY": fieldsToSearch.add("description"); break;
                case "VARIANTS_TITLE":
                case "VARIANTS_SKU":
                case "VARIANTS_BARCODE": fieldsToSearch.add("variants"); break;
                // a valid field that only articles have (their author); products and collections have none
                case "AUTHOR": break;
                default: throw new GraphQl.Error("Argument 'searchableFields' has an invalid value (" + field.getAsString() + ")");
            }
        }
        if (fieldsToSearch.isEmpty()) fieldsToSearch = Arrays.asList("title", "productType", "variants", "vendor");
        int[] left = {limit};
        JsonArray products = new JsonArray();
        if (types.contains("PRODUCT")) {
            List<JsonObject> soldOut = new ArrayList<>();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject product : all("products")) {
                if (!wordsMatch(product, query, fieldsToSearch)) continue;
                if (computed(product, "Product", plain("availableForSale")).getAsBoolean()) hits.add(product);
                else if (!"HIDE".equals(s.str("unavailableProducts"))) ("LAST".equals(s.str("unavailableProducts")) ? soldOut : hits).add(product);
            }
            hits.addAll(soldOut);
            take(hits, products, each ? new int[]{limit} : left);
        }
        JsonArray collections = new JsonArray();
        JsonArray pages = new JsonArray();
        JsonArray articles = new JsonArray();
        JsonArray queries = new JsonArray();
        if (types.contains("COLLECTION")) take(filter(all("collections"), query, "title"), collections, each ? new int[]{limit} : left);
        if (types.contains("PAGE")) take(filter(all("pages"), query, "title"), pages, each ? new int[]{limit} : left);
        if (types.contains("ARTICLE")) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject blog : all("blogs")) all.addAll(list(blog.get("articles")));
            take(filter(all, query, "title"), articles, each ? new int[]{limit} : left);
        }
        if (types.contains("QUERY")) {
            Set<String> suggestions = new LinkedHashSet<>();
            for (JsonElement product : products) suggestions.add(lower(str(product.getAsJsonObject(), "title")));
            for (JsonElement collection : collections) suggestions.add(lower(str(collection.getAsJsonObject(), "title")));
            int[] room = each ? new int[]{limit} : left;
            for (String text : suggestions) {
                if (room[0]-- <= 0) break;
                String typed = lower(query).trim();
                // The suggestions come only from the titles of the products and collections
                // already picked above, lower-cased. The typed prefix is left unmarked and the
                // rest is wrapped in mark tags. For example, query "sho" and title "shoes" give
                // "sho<mark>es</mark>". A title that does not start with the query is marked
                // whole.
                String styled = text.startsWith(typed) ? typed + "<mark>" + text.substring(typed.length()) + "</mark>" : "<mark>" + text + "</mark>";
                queries.add(obj("SearchQuerySuggestion", "text", text, "styledText", styled, "trackingParameters", null));
            }
        }
        return obj("PredictiveSearchResult", "products", products, "collections", collections, "pages", pages,
                "articles", articles, "queries", queries);
    }

    private static GraphQl.Selection plain(String name) {
        GraphQl.Selection selection = new GraphQl.Selection();
        selection.name = name;
        return selection;
    }

    private static List<JsonObject> filter(List<JsonObject> items, String query, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) if (wordsMatch(item, query, List.of(key))) out.add(item);
        return out;
    }

    private static void take(List<JsonObject> from, JsonArray to, int[] left) {
        for (JsonObject item : from) {
            if (left[0] <= 0) return;
            to.add(item);
            left[0]--;
        }
    }

    // ---------------------------------------------------------------- shared with Mutations

    JsonObject newObject(String type, Object... pairs) {
        return obj(type, pairs);
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
