package storefront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Shopify Storefront API (a server no registry serves): answers the GraphQL the
 * app sends from a JSON store. The store holds typed lists ("Product", "Collection", "Blog",
 * "Customer", "Checkout", ...), "shop", "localization", "shippingRates", "discountCodes" and
 * "giftCards"; an object is found by its "id", and an id string where an object is selected stands
 * for that object. Lists selected with edges/nodes/pageInfo are paged as connections.
 */
public final class StorefrontExecutor {
    private final JsonObject store;
    private final Map<String, JsonObject> index = new HashMap<>();

    public StorefrontExecutor(JsonObject store) {
        this.store = store;
        for (Map.Entry<String, JsonElement> e : store.entrySet()) {
            if (e.getValue().isJsonArray() && Character.isUpperCase(e.getKey().charAt(0))) {
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    addToIndex(o, e.getKey());
                }
            }
        }
    }

    private void addToIndex(JsonElement e, String typename) {
        if (e == null || !e.isJsonObject()) {
            if (e != null && e.isJsonArray()) {
                for (JsonElement c : e.getAsJsonArray()) {
                    addToIndex(c, null);
                }
            }
            return;
        }
        JsonObject o = e.getAsJsonObject();
        if (typename != null && !o.has("__typename")) {
            o.addProperty("__typename", typename);
        }
        if (o.has("id") && o.get("id").isJsonPrimitive()) {
            index.put(o.get("id").getAsString(), o);
        }
        for (Map.Entry<String, JsonElement> c : o.entrySet()) {
            if (!c.getKey().equals("__typename")) {
                addToIndex(c.getValue(), null);
            }
        }
    }

    /** Answers one request body (the query text) with the JSON of {"data":..., "errors":[...]}. */
    public synchronized JsonObject execute(String queryText) {
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        try {
            GraphQl.Operation op = GraphQl.parse(queryText);
            JsonObject data = new JsonObject();
            for (GraphQl.Selection sel : op.selections) {
                JsonElement value = "mutation".equals(op.type) ? mutate(sel) : rootField(sel);
                data.add(sel.key(), select(value, sel.children));
            }
            answer.add("data", data);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("message", String.valueOf(e.getMessage()));
            errors.add(err);
            answer.add("data", JsonNull.INSTANCE);
        }
        answer.add("errors", errors);
        return answer;
    }

    // ------------------------------------------------------------------ reading

    private JsonElement rootField(GraphQl.Selection sel) {
        Map<String, Object> a = sel.args;
        switch (sel.name) {
            case "node":
                return index.get(str(a.get("id")));
            case "nodes": {
                JsonArray out = new JsonArray();
                for (Object id : (List<?>) a.get("ids")) {
                    JsonObject o = index.get(str(id));
                    out.add(o == null ? JsonNull.INSTANCE : o);
                }
                return out;
            }
            case "product":
            case "collection":
            case "blog":
            case "page": {
                String type = Character.toUpperCase(sel.name.charAt(0)) + sel.name.substring(1);
                return a.containsKey("id") ? index.get(str(a.get("id"))) : byField(type, "handle", str(a.get("handle")));
            }
            case "customer":
                return customerFor(str(a.get("customerAccessToken")));
            case "products":
            case "collections":
            case "blogs":
            case "articles": {
                String type = Character.toUpperCase(sel.name.charAt(0)) + sel.name.substring(1, sel.name.length() - 1);
                return connection(list(type), sel);
            }
            case "search":
                return connection(matching(str(a.get("query"))), sel);
            case "predictiveSearch": {
                JsonObject r = new JsonObject();
                String q = str(a.get("query"));
                r.add("products", matching(q));
                JsonArray collections = new JsonArray();
                for (JsonElement c : list("Collection")) {
                    if (contains(c.getAsJsonObject(), "title", q)) {
                        collections.add(c);
                    }
                }
                r.add("collections", collections);
                JsonArray queries = new JsonArray();
                JsonObject text = new JsonObject();
                text.addProperty("text", q);
                queries.add(text);
                r.add("queries", queries);
                return r;
            }
            case "productRecommendations": {
                JsonArray out = new JsonArray();
                for (JsonElement p : list("Product")) {
                    if (!str(a.get("productId")).equals(p.getAsJsonObject().get("id").getAsString())) {
                        out.add(p);
                    }
                }
                return out;
            }
            default:
                return store.get(sel.name);
        }
    }

    /** The value shaped by the selection: objects keep the selected fields, lists map. */
    private JsonElement select(JsonElement value, List<GraphQl.Selection> selections) {
        if (value == null || value.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (selections.isEmpty()) {
            return value;
        }
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                out.add(select(e, selections));
            }
            return out;
        }
        if (value.isJsonPrimitive()) {
            JsonObject ref = index.get(value.getAsString());
            return ref == null ? JsonNull.INSTANCE : select(ref, selections);
        }
        JsonObject obj = value.getAsJsonObject();
        JsonObject out = new JsonObject();
        selectInto(obj, selections, out);
        return out;
    }

    private void selectInto(JsonObject obj, List<GraphQl.Selection> selections, JsonObject out) {
        for (GraphQl.Selection sel : selections) {
            if (sel.onType != null) {
                if (obj.has("__typename") && sel.onType.equals(obj.get("__typename").getAsString())) {
                    selectInto(obj, sel.children, out);
                }
                continue;
            }
            JsonElement raw = obj.get(sel.name);
            if (raw != null && raw.isJsonArray() && isConnection(sel)) {
                raw = connection(raw.getAsJsonArray(), sel);
            }
            JsonElement merged = select(raw, sel.children);
            JsonElement before = out.get(sel.key());
            if (before != null && before.isJsonObject() && merged.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : merged.getAsJsonObject().entrySet()) {
                    before.getAsJsonObject().add(e.getKey(), e.getValue());
                }
            } else {
                out.add(sel.key(), merged);
            }
        }
    }

    private static boolean isConnection(GraphQl.Selection sel) {
        for (GraphQl.Selection c : sel.children) {
            if (c.name != null && (c.name.equals("edges") || c.name.equals("pageInfo") || c.name.equals("totalCount"))) {
                return true;
            }
        }
        return false;
    }

    /** A page of the list as a connection, after first/after/last/before/reverse/sortKey/filters. */
    private JsonObject connection(JsonArray all, GraphQl.Selection sel) {
        Map<String, Object> a = sel.args;
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : all) {
            JsonElement o = e.isJsonPrimitive() && index.containsKey(e.getAsString()) ? index.get(e.getAsString()) : e;
            if (passes(o, a.get("filters")) && passes(o, a.get("productFilters"))) {
                items.add(o);
            }
        }
        Object sortKey = a.get("sortKey");
        if (sortKey != null) {
            String key = sortKey.toString();
            Comparator<JsonElement> cmp = null;
            if (key.equals("TITLE")) {
                cmp = Comparator.comparing(o -> text(o, "title"));
            } else if (key.equals("PRICE")) {
                cmp = Comparator.comparingDouble(StorefrontExecutor::price);
            } else if (key.equals("CREATED_AT") || key.equals("CREATED") || key.equals("PUBLISHED_AT")) {
                cmp = Comparator.comparing(o -> text(o, key.equals("PUBLISHED_AT") ? "publishedAt" : "createdAt"));
            }
            if (cmp != null) {
                items.sort(cmp);
            }
        }
        if (Boolean.TRUE.equals(a.get("reverse"))) {
            java.util.Collections.reverse(items);
        }
        int total = items.size();
        int start = a.get("after") != null ? fromCursor(str(a.get("after"))) + 1 : 0;
        int end = a.get("first") != null ? Math.min(total, start + ((Number) a.get("first")).intValue()) : total;
        if (a.get("before") != null) {
            end = Math.min(end, fromCursor(str(a.get("before"))));
        }
        if (a.get("last") != null) {
            start = Math.max(start, end - ((Number) a.get("last")).intValue());
        }
        start = Math.min(start, end);
        JsonObject conn = new JsonObject();
        JsonArray edges = new JsonArray();
        JsonArray nodes = new JsonArray();
        for (int n = start; n < end; n++) {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", toCursor(n));
            edge.add("node", items.get(n));
            edges.add(edge);
            nodes.add(items.get(n));
        }
        conn.add("edges", edges);
        conn.add("nodes", nodes);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasNextPage", end < total);
        pageInfo.addProperty("hasPreviousPage", start > 0);
        pageInfo.addProperty("startCursor", start < end ? toCursor(start) : null);
        pageInfo.addProperty("endCursor", start < end ? toCursor(end - 1) : null);
        conn.add("pageInfo", pageInfo);
        conn.addProperty("totalCount", total);
        conn.add("filters", new JsonArray());
        conn.add("productFilters", new JsonArray());
        return conn;
    }

    /** Whether a product meets every ProductFilter in the list (available, price, vendor, type, tag). */
    @SuppressWarnings("unchecked")
    private static boolean passes(JsonElement o, Object filters) {
        if (!(filters instanceof List) || !o.isJsonObject()) {
            return true;
        }
        JsonObject p = o.getAsJsonObject();
        for (Object f : (List<?>) filters) {
            Map<String, Object> m = (Map<String, Object>) f;
            if (m.containsKey("available") && p.has("availableForSale")
                    && p.get("availableForSale").getAsBoolean() != (Boolean) m.get("available")) {
                return false;
            }
            if (m.get("productVendor") != null && !m.get("productVendor").equals(text(p, "vendor"))) {
                return false;
            }
            if (m.get("productType") != null && !m.get("productType").equals(text(p, "productType"))) {
                return false;
            }
            if (m.get("tag") != null && !(p.has("tags") && p.get("tags").toString().contains("\"" + m.get("tag") + "\""))) {
                return false;
            }
            if (m.get("price") instanceof Map) {
                Map<String, Object> range = (Map<String, Object>) m.get("price");
                double v = price(p);
                if (range.get("min") != null && v < ((Number) range.get("min")).doubleValue()
                        || range.get("max") != null && v > ((Number) range.get("max")).doubleValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    private JsonArray matching(String q) {
        JsonArray out = new JsonArray();
        for (JsonElement p : list("Product")) {
            JsonObject o = p.getAsJsonObject();
            if (contains(o, "title", q) || contains(o, "vendor", q) || contains(o, "productType", q)
                    || o.has("tags") && o.get("tags").toString().toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                out.add(p);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ changing

    @SuppressWarnings("unchecked")
    private JsonElement mutate(GraphQl.Selection sel) {
        Map<String, Object> a = sel.args;
        JsonObject payload = new JsonObject();
        JsonArray userErrors = new JsonArray();
        String errorsField = sel.name.startsWith("customer") ? "customerUserErrors" : "checkoutUserErrors";
        switch (sel.name) {
            case "customerAccessTokenCreate": {
                Map<String, Object> in = (Map<String, Object>) a.get("input");
                JsonObject customer = byField("Customer", "email", str(in.get("email")));
                if (customer == null || !str(in.get("password")).equals(text(customer, "password"))) {
                    userErrors.add(error("UNIDENTIFIED_CUSTOMER", "Unidentified customer"));
                } else {
                    payload.add("customerAccessToken", newToken(customer));
                }
                break;
            }
            case "customerAccessTokenRenew": {
                JsonObject customer = customerFor(str(a.get("customerAccessToken")));
                if (customer == null) {
                    userErrors.add(error("TOKEN_INVALID", "Access token is invalid"));
                } else {
                    payload.add("customerAccessToken", newToken(customer));
                }
                errorsField = "userErrors";
                break;
            }
            case "customerCreate": {
                Map<String, Object> in = (Map<String, Object>) a.get("input");
                if (byField("Customer", "email", str(in.get("email"))) != null) {
                    userErrors.add(error("TAKEN", "Email has already been taken"));
                } else {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", "gid://shopify/Customer/" + UUID.randomUUID());
                    putAll(c, in);
                    c.add("addresses", new JsonArray());
                    c.add("orders", new JsonArray());
                    add("Customer", c);
                    payload.add("customer", c);
                }
                break;
            }
            case "customerRecover":
                break;
            case "customerUpdate": {
                JsonObject c = customerOrError(str(a.get("customerAccessToken")), userErrors);
                if (c != null) {
                    putAll(c, (Map<String, Object>) a.get("customer"));
                    payload.add("customer", c);
                }
                break;
            }
            case "customerAddressCreate":
            case "customerAddressUpdate": {
                JsonObject c = customerOrError(str(a.get("customerAccessToken")), userErrors);
                if (c != null) {
                    JsonObject address = sel.name.endsWith("Create") ? new JsonObject() : index.get(str(a.get("id")));
                    if (address == null) {
                        userErrors.add(error("NOT_FOUND", "Address not found"));
                        break;
                    }
                    if (sel.name.endsWith("Create")) {
                        address.addProperty("id", "gid://shopify/MailingAddress/" + UUID.randomUUID());
                        address.addProperty("__typename", "MailingAddress");
                        addresses(c).add(address);
                        index.put(address.get("id").getAsString(), address);
                    }
                    putAll(address, (Map<String, Object>) a.get("address"));
                    payload.add("customerAddress", address);
                }
                break;
            }
            case "customerAddressDelete": {
                JsonObject c = customerOrError(str(a.get("customerAccessToken")), userErrors);
                if (c != null) {
                    JsonObject address = index.remove(str(a.get("id")));
                    addresses(c).remove(address);
                    payload.addProperty("deletedCustomerAddressId", str(a.get("id")));
                }
                break;
            }
            case "customerDefaultAddressUpdate": {
                JsonObject c = customerOrError(str(a.get("customerAccessToken")), userErrors);
                if (c != null) {
                    c.add("defaultAddress", index.get(str(a.get("addressId"))));
                    payload.add("customer", c);
                }
                break;
            }
            case "checkoutCreate": {
                Map<String, Object> in = (Map<String, Object>) a.get("input");
                JsonObject checkout = new JsonObject();
                checkout.addProperty("id", "gid://shopify/Checkout/" + UUID.randomUUID());
                checkout.addProperty("webUrl", "https://" + text(store.getAsJsonObject("shop"), "domain") + "/checkouts/" + UUID.randomUUID());
                checkout.addProperty("ready", true);
                checkout.add("appliedGiftCards", new JsonArray());
                if (in.get("email") != null) {
                    checkout.addProperty("email", str(in.get("email")));
                }
                add("Checkout", checkout);
                setLines(checkout, (List<?>) in.get("lineItems"), userErrors);
                payload.add("checkout", checkout);
                break;
            }
            default: {
                JsonObject checkout = index.get(str(a.get("checkoutId")));
                if (checkout == null) {
                    throw new IllegalArgumentException("unknown mutation or checkout: " + sel.name);
                }
                changeCheckout(sel.name, a, checkout, payload, userErrors);
                payload.add("checkout", checkout);
                if (sel.name.equals("checkoutLineItemsReplace")) {
                    errorsField = "userErrors";
                }
            }
        }
        payload.add(errorsField, userErrors);
        payload.add("userErrors", userErrors);
        return payload;
    }

    @SuppressWarnings("unchecked")
    private void changeCheckout(String name, Map<String, Object> a, JsonObject checkout, JsonObject payload, JsonArray userErrors) {
        switch (name) {
            case "checkoutLineItemsReplace":
                setLines(checkout, (List<?>) a.get("lineItems"), userErrors);
                break;
            case "checkoutEmailUpdateV2":
                checkout.addProperty("email", str(a.get("email")));
                break;
            case "checkoutAttributesUpdateV2":
                putAll(checkout, (Map<String, Object>) a.get("input"));
                break;
            case "checkoutShippingAddressUpdateV2": {
                JsonObject address = new JsonObject();
                putAll(address, (Map<String, Object>) a.get("shippingAddress"));
                checkout.add("shippingAddress", address);
                JsonObject rates = new JsonObject();
                rates.addProperty("ready", true);
                rates.add("shippingRates", store.has("shippingRates") ? store.get("shippingRates") : new JsonArray());
                checkout.add("availableShippingRates", rates);
                break;
            }
            case "checkoutShippingLineUpdate": {
                JsonElement rates = store.get("shippingRates");
                JsonObject rate = null;
                for (JsonElement r : rates == null ? new JsonArray() : rates.getAsJsonArray()) {
                    if (str(a.get("shippingRateHandle")).equals(text(r, "handle"))) {
                        rate = r.getAsJsonObject();
                    }
                }
                if (rate == null) {
                    userErrors.add(error("INVALID", "Shipping rate not found"));
                } else {
                    checkout.add("shippingLine", rate);
                }
                break;
            }
            case "checkoutCustomerAssociateV2": {
                JsonObject c = customerFor(str(a.get("customerAccessToken")));
                if (c == null) {
                    userErrors.add(error("INVALID", "Customer not found"));
                } else {
                    checkout.addProperty("email", text(c, "email"));
                    payload.add("customer", c);
                }
                break;
            }
            case "checkoutDiscountCodeApplyV2": {
                JsonObject codes = store.getAsJsonObject("discountCodes");
                String code = str(a.get("discountCode"));
                if (codes == null || !codes.has(code)) {
                    userErrors.add(error("DISCOUNT_NOT_FOUND", "Discount code not found"));
                } else {
                    checkout.addProperty("discountCode", code);
                }
                break;
            }
            case "checkoutDiscountCodeRemove":
                checkout.remove("discountCode");
                break;
            case "checkoutGiftCardsAppend": {
                JsonObject cards = store.getAsJsonObject("giftCards");
                for (Object code : (List<?>) a.get("giftCardCodes")) {
                    if (cards == null || !cards.has(str(code))) {
                        userErrors.add(error("GIFT_CARD_NOT_FOUND", "Gift card not found"));
                        continue;
                    }
                    JsonObject card = new JsonObject();
                    card.addProperty("id", "gid://shopify/AppliedGiftCard/" + str(code));
                    String c = str(code);
                    card.addProperty("lastCharacters", c.substring(Math.max(0, c.length() - 4)));
                    card.add("balance", money(cards.get(c).getAsDouble()));
                    checkout.getAsJsonArray("appliedGiftCards").add(card);
                    index.put(card.get("id").getAsString(), card);
                }
                break;
            }
            case "checkoutGiftCardRemoveV2": {
                JsonArray cards = checkout.getAsJsonArray("appliedGiftCards");
                cards.remove(index.get(str(a.get("appliedGiftCardId"))));
                break;
            }
            case "checkoutCompleteWithCreditCardV2":
                userErrors.add(error("PAYMENT_UNAVAILABLE", "Card payments are not taken by this stand-in"));
                break;
            default:
                throw new IllegalArgumentException("unknown mutation: " + name);
        }
        totals(checkout);
    }

    @SuppressWarnings("unchecked")
    private void setLines(JsonObject checkout, List<?> lines, JsonArray userErrors) {
        JsonArray items = new JsonArray();
        for (Object l : lines == null ? new ArrayList<>() : lines) {
            Map<String, Object> m = (Map<String, Object>) l;
            JsonObject variant = index.get(str(m.get("variantId")));
            if (variant == null) {
                userErrors.add(error("INVALID", "Variant not found: " + m.get("variantId")));
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", "gid://shopify/CheckoutLineItem/" + UUID.randomUUID());
            item.addProperty("__typename", "CheckoutLineItem");
            item.addProperty("title", text(variant, "title"));
            item.addProperty("quantity", ((Number) m.get("quantity")).intValue());
            item.add("variant", variant);
            items.add(item);
            index.put(item.get("id").getAsString(), item);
        }
        checkout.add("lineItems", items);
        totals(checkout);
    }

    /** Subtotal of the lines, less a percentage discount code, plus shipping, less gift cards. */
    private void totals(JsonObject checkout) {
        double subtotal = 0;
        for (JsonElement i : checkout.getAsJsonArray("lineItems")) {
            JsonObject item = i.getAsJsonObject();
            subtotal += price(item.get("variant")) * item.get("quantity").getAsInt();
        }
        if (checkout.has("discountCode")) {
            subtotal -= subtotal * store.getAsJsonObject("discountCodes").get(checkout.get("discountCode").getAsString()).getAsDouble() / 100;
        }
        double total = subtotal + (checkout.has("shippingLine") ? price(checkout.get("shippingLine")) : 0);
        double due = total;
        for (JsonElement c : checkout.getAsJsonArray("appliedGiftCards")) {
            double used = Math.min(due, Double.parseDouble(text(c.getAsJsonObject().get("balance"), "amount")));
            c.getAsJsonObject().add("amountUsed", money(used));
            due -= used;
        }
        checkout.add("subtotalPrice", money(subtotal));
        checkout.add("totalPrice", money(total));
        checkout.add("totalTax", money(0));
        checkout.add("paymentDue", money(due));
        checkout.addProperty("currencyCode", currency());
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject newToken(JsonObject customer) {
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("expiresAt", java.time.Instant.now().plus(java.time.Duration.ofDays(30)).toString());
        token.addProperty("customerId", customer.get("id").getAsString());
        add("CustomerAccessToken", token);
        return token;
    }

    private JsonObject customerFor(String accessToken) {
        JsonObject token = byField("CustomerAccessToken", "accessToken", accessToken);
        return token == null ? null : index.get(token.get("customerId").getAsString());
    }

    private JsonObject customerOrError(String accessToken, JsonArray userErrors) {
        JsonObject c = customerFor(accessToken);
        if (c == null) {
            userErrors.add(error("TOKEN_INVALID", "Customer access token is invalid"));
        }
        return c;
    }

    private JsonArray addresses(JsonObject customer) {
        if (!customer.has("addresses")) {
            customer.add("addresses", new JsonArray());
        }
        return customer.getAsJsonArray("addresses");
    }

    private JsonArray list(String type) {
        return store.has(type) ? store.getAsJsonArray(type) : new JsonArray();
    }

    private void add(String type, JsonObject o) {
        if (!store.has(type)) {
            store.add(type, new JsonArray());
        }
        o.addProperty("__typename", type);
        store.getAsJsonArray(type).add(o);
        if (o.has("id")) {
            index.put(o.get("id").getAsString(), o);
        }
    }

    private JsonObject byField(String type, String field, String value) {
        for (JsonElement e : list(type)) {
            if (value != null && value.equals(text(e, field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void putAll(JsonObject target, Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                target.add(e.getKey(), toJson(e.getValue()));
            }
        }
    }

    private static JsonElement toJson(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object o : (List<?>) v) {
                a.add(toJson(o));
            }
            return a;
        } else if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(e.getKey().toString(), toJson(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(v.toString());
    }

    private JsonObject money(double amount) {
        JsonObject m = new JsonObject();
        m.addProperty("amount", String.format(Locale.ROOT, "%.2f", amount));
        m.addProperty("currencyCode", currency());
        return m;
    }

    private String currency() {
        JsonObject shop = store.getAsJsonObject("shop");
        return shop != null && shop.has("currencyCode") ? shop.get("currencyCode").getAsString() : "USD";
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("field", new JsonArray());
        return e;
    }

    /** The amount of an object's "price" (MoneyV2 or plain number), or of a variant's. */
    private static double price(JsonElement o) {
        if (o == null || !o.isJsonObject()) {
            return 0;
        }
        JsonObject p = o.getAsJsonObject();
        if (p.has("price")) {
            JsonElement v = p.get("price");
            return v.isJsonObject() ? Double.parseDouble(v.getAsJsonObject().get("amount").getAsString()) : v.getAsDouble();
        }
        if (p.has("priceRange")) {
            return price(p.getAsJsonObject("priceRange").getAsJsonObject("minVariantPrice").getAsJsonObject().has("amount")
                    ? wrap(p.getAsJsonObject("priceRange").get("minVariantPrice")) : null);
        }
        return 0;
    }

    private static JsonObject wrap(JsonElement money) {
        JsonObject o = new JsonObject();
        o.add("price", money);
        return o;
    }

    private static boolean contains(JsonObject o, String field, String q) {
        return q != null && text(o, field).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    private static String text(JsonElement o, String field) {
        if (o == null || !o.isJsonObject()) {
            return "";
        }
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String str(Object v) {
        return v == null ? null : v.toString();
    }

    private static String toCursor(int n) {
        return Base64.getEncoder().encodeToString(("cursor:" + n).getBytes(StandardCharsets.UTF_8));
    }

    private static int fromCursor(String cursor) {
        return Integer.parseInt(new String(Base64.getDecoder().decode(cursor), StandardCharsets.UTF_8).substring(7));
    }
}
