package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * STAND-IN for the app's own back end (the server io.swagger.client talks to), for tests and runs
 * on this machine. A plain JDK HTTP server on 127.0.0.1 answering the endpoints the client defines
 * from one small test store, stubs/backend/store.json, loaded into memory: tokens are issued by
 * /authenticate and required by /api/*, lists are looked up, filtered, sorted and paged, and what
 * the app posts (reviews, votes, read marks, chats, deleted accounts) is kept for the run.
 * Point the client at it with the system property belrito.backend.url = {@link #url()}.
 */
public final class BackendStub {
    public static final File DEFAULT_DATA = new File("stubs/backend/store.json");

    private final HttpServer server;
    private final JsonObject store;
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, JsonObject> loyaltyCredentials = new HashMap<>();
    private final Gson gson = new Gson();

    private BackendStub(JsonObject store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on a free port with the store of the given data file. */
    public static BackendStub start(File data) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            return new BackendStub(JsonParser.parseReader(reader).getAsJsonObject(), 0);
        }
    }

    /** Runs the stand-in until stopped: args = [port [data file]]. */
    public static void main(String[] args) throws IOException {
        File data = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        try (Reader reader = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            BackendStub stub = new BackendStub(JsonParser.parseReader(reader).getAsJsonObject(),
                    args.length > 0 ? Integer.parseInt(args[0]) : 8080);
            System.out.println(stub.url());
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The store as the run has changed it so far. */
    public JsonObject store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** An answer with a status and a JSON body (null for none). */
    private static final class Reply extends RuntimeException {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                reply = new Reply(200, route(exchange));
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = new Reply(400, error(String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String route = method + " " + path;
        if (route.equals("POST /authenticate") || route.equals("POST /authenticate/preview")) {
            return authenticate(body);
        }
        if (route.equals("POST /login/mobile")) {
            JsonObject merchant = find(store.getAsJsonArray("merchants"), m -> str(m, "email").equalsIgnoreCase(str(body, "email"))
                    && str(m, "password").equals(str(body, "password")));
            if (merchant == null) throw new Reply(401, error("wrong e-mail or password"));
            JsonObject answer = new JsonObject();
            answer.addProperty("token", issueToken());
            answer.addProperty("appId", str(merchant, "appId"));
            answer.addProperty("shop", str(merchant, "shop"));
            return answer;
        }
        if (!path.startsWith("/api/")) throw new Reply(404, error("no such endpoint"));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            throw new Reply(401, error("missing or unknown access token"));
        }
        switch (route) {
            case "GET /api/config/initial-data":
                return store.get("initialData");
            case "GET /api/config/stores":
                return store.get("stores");
            case "POST /api/config/deleteAccount": {
                JsonObject customer = customerOf(body);
                store.getAsJsonArray("customers").remove(customer);
                return null;
            }
            case "POST /api/config/convert/shopify-pdp-richtext": {
                JsonObject product = product(query.get("handle"));
                JsonObject answer = new JsonObject();
                answer.addProperty("data", product.has("richText") ? html(product.get("richText")) : "");
                return answer;
            }
            case "GET /api/showcasesV3":
                return store.get("showcases");
            case "GET /api/integration/productReview/sortOptions":
                return store.get("reviewSortOptions");
            case "GET /api/integration/productReviewSummary":
                return reviewSummary(query.get("shopifyProductId"));
            case "GET /api/integration/productReviewPaginated":
                return reviewPage(query);
            case "POST /api/integration/productReview":
                return createReview(body);
            case "POST /api/integration/productReviewVoteUp": {
                JsonObject review = find(store.getAsJsonArray("reviews"), r -> str(r, "id").equals(str(body, "reviewId")));
                if (review == null) throw new Reply(404, error("no such review"));
                String counter = body.has("helpful") && !body.get("helpful").getAsBoolean() ? "unhelpfulCount" : "helpfulCount";
                review.addProperty(counter, review.get(counter).getAsLong() + 1);
                return null;
            }
            case "POST /api/integration/mobileZakekeEnableById": {
                JsonObject product = product(str(body, "productId"));
                product.addProperty("customizable", true);
                return null;
            }
            case "POST /api/location/currency/rate": {
                JsonObject rates = store.getAsJsonObject("currencyRates");
                String from = str(body, "from");
                String to = str(body, "to");
                if (!rates.has(from) || !rates.has(to)) throw new Reply(400, error("unknown currency"));
                JsonObject answer = new JsonObject();
                answer.addProperty("rate", body.get("amount").getAsDouble() * rates.get(to).getAsDouble() / rates.get(from).getAsDouble());
                return answer;
            }
            case "POST /api/integration/loyalty/loyaltylion/init":
            case "POST /api/integration/loyalty/smile/init":
                return loyaltyCredential(path.contains("smile") ? "smile" : "loyaltylion", body);
            case "GET /api/notification/list":
                return notificationPage(query);
            case "GET /api/chats": {
                JsonArray chats = new JsonArray();
                for (JsonElement chat : store.getAsJsonArray("chats")) {
                    if (!query.containsKey("visitorId") || str(chat.getAsJsonObject(), "visitorId").equals(query.get("visitorId"))) {
                        chats.add(chat);
                    }
                }
                return chats;
            }
            case "POST /api/chat":
                return openChat(body);
            default:
                break;
        }
        if (method.equals("POST") && path.matches("/api/notification/(read|delivered)/.+")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            JsonObject notification = find(store.getAsJsonArray("notifications"), n -> str(n, "id").equals(id));
            if (notification == null) throw new Reply(404, error("no such notification"));
            notification.addProperty(path.contains("/read/") ? "read" : "delivered", true);
            return null;
        }
        if (method.equals("POST") && path.matches("/api/chat/[^/]+/message")) {
            String chatId = URLDecoder.decode(path.split("/")[3], StandardCharsets.UTF_8);
            JsonObject chat = find(store.getAsJsonArray("chats"), c -> str(c, "id").equals(chatId));
            if (chat == null) throw new Reply(404, error("no such chat"));
            body.addProperty("id", UUID.randomUUID().toString());
            body.addProperty("chatId", chatId);
            body.addProperty("createdDate", now());
            body.addProperty("status", "SENT");
            chat.getAsJsonArray("messages").add(body);
            return body;
        }
        throw new Reply(404, error("no such endpoint"));
    }

    private JsonObject authenticate(JsonObject body) {
        String shop = str(body, "shop");
        boolean known = shop.equals(str(store, "shop"))
                || find(store.getAsJsonArray("stores"), s -> str(s, "shop").equals(shop)) != null;
        if (!known) throw new Reply(400, error("unknown shop " + shop));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", issueToken());
        answer.addProperty("multiStore", store.getAsJsonArray("stores").size() > 1);
        return answer;
    }

    private String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private JsonObject customerOf(JsonObject body) {
        JsonObject customer = find(store.getAsJsonArray("customers"), c ->
                (!str(body, "email").isEmpty() && str(c, "email").equalsIgnoreCase(str(body, "email")))
                        || (!str(body, "phone").isEmpty() && str(c, "phone").equals(str(body, "phone"))));
        if (customer == null) throw new Reply(404, error("no such customer"));
        return customer;
    }

    private JsonObject product(String idOrHandle) {
        // A plain number is a Shopify legacy resource id: the N of gid://shopify/Product/N.
        String gid = idOrHandle != null && idOrHandle.matches("\\d+") ? "gid://shopify/Product/" + idOrHandle : idOrHandle;
        JsonObject product = find(store.getAsJsonArray("products"), p -> str(p, "id").equals(gid) || str(p, "handle").equals(idOrHandle));
        if (product == null) throw new Reply(404, error("no such product"));
        return product;
    }

    /** The reviews of a product, by its Shopify id or its handle. */
    private List<JsonObject> reviewsOf(String product) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "shopifyProductId").equals(product) || str(r, "productHandle").equals(product)) list.add(r);
        }
        return list;
    }

    private JsonObject reviewSummary(String product) {
        List<JsonObject> reviews = reviewsOf(product);
        double sum = 0;
        for (JsonObject r : reviews) sum += r.get("rating").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("averageRating", reviews.isEmpty() ? 0.0 : sum / reviews.size());
        answer.addProperty("reviewCount", reviews.size());
        return answer;
    }

    private JsonObject reviewPage(Map<String, String> query) {
        List<JsonObject> reviews = reviewsOf(query.get("shopifyProductId"));
        Comparator<JsonObject> order;
        switch (query.getOrDefault("sort", "NEWEST")) {
            case "OLDEST": order = Comparator.comparing(r -> str(r, "createdDate")); break;
            case "HIGHEST_RATING": order = Comparator.comparing((JsonObject r) -> r.get("rating").getAsInt()).reversed(); break;
            case "LOWEST_RATING": order = Comparator.comparing(r -> r.get("rating").getAsInt()); break;
            case "MOST_HELPFUL": order = Comparator.comparing((JsonObject r) -> r.get("helpfulCount").getAsLong()).reversed(); break;
            default: order = Comparator.comparing((JsonObject r) -> str(r, "createdDate")).reversed(); break;
        }
        reviews.sort(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", reviews.size());
        answer.add("reviews", page(reviews, query));
        return answer;
    }

    private JsonElement createReview(JsonObject body) {
        if (!body.has("rating") || body.get("rating").getAsInt() < 1 || body.get("rating").getAsInt() > 5) {
            throw new Reply(400, error("rating must be 1 to 5"));
        }
        String handle = str(body, "productHandle");
        product(handle.isEmpty() ? str(body, "shopifyProductId") : handle);
        body.addProperty("id", UUID.randomUUID().toString());
        body.addProperty("createdDate", now());
        body.addProperty("helpfulCount", 0);
        body.addProperty("unhelpfulCount", 0);
        store.getAsJsonArray("reviews").add(body);
        return null;
    }

    private JsonObject loyaltyCredential(String programme, JsonObject body) {
        String customerId = str(body, "customerId");
        if (find(store.getAsJsonArray("customers"), c -> str(c, "customerId").equals(customerId)) == null) {
            throw new Reply(404, error("no such customer"));
        }
        return loyaltyCredentials.computeIfAbsent(programme + ":" + customerId, k -> {
            JsonObject credential = new JsonObject();
            credential.addProperty("token", UUID.randomUUID().toString());
            if (programme.equals("loyaltylion")) credential.addProperty("secret", UUID.randomUUID().toString());
            return credential;
        });
    }

    private JsonObject notificationPage(Map<String, String> query) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.getAsJsonArray("notifications")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
        JsonObject answer = new JsonObject();
        answer.add("items", page(list, query));
        answer.addProperty("total", list.size());
        answer.addProperty("page", Integer.parseInt(query.getOrDefault("page", "0")));
        return answer;
    }

    private JsonObject openChat(JsonObject body) {
        JsonObject chat = find(store.getAsJsonArray("chats"), c -> str(c, "id").equals(str(body, "id")));
        if (chat != null) return chat;
        if (str(body, "id").isEmpty()) body.addProperty("id", UUID.randomUUID().toString());
        body.addProperty("createdDate", now());
        body.addProperty("status", "OPEN");
        if (!body.has("messages")) body.add("messages", new JsonArray());
        store.getAsJsonArray("chats").add(body);
        return body;
    }

    /** Page "page" (from 0) of "size" (default 10) entries. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> query) {
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        int from = Integer.parseInt(query.getOrDefault("page", "0")) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) page.add(list.get(i));
        return page;
    }

    /** Renders Shopify rich-text JSON (root, paragraph, heading, list, list-item, link, text) as HTML. */
    static String html(JsonElement node) {
        if (node.isJsonPrimitive()) node = JsonParser.parseString(node.getAsString());
        JsonObject o = node.getAsJsonObject();
        String type = str(o, "type");
        if (type.equals("text")) {
            String text = str(o, "value").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            if (o.has("bold") && o.get("bold").getAsBoolean()) text = "<strong>" + text + "</strong>";
            if (o.has("italic") && o.get("italic").getAsBoolean()) text = "<em>" + text + "</em>";
            return text;
        }
        StringBuilder inner = new StringBuilder();
        if (o.has("children")) for (JsonElement child : o.getAsJsonArray("children")) inner.append(html(child));
        switch (type) {
            case "paragraph": return "<p>" + inner + "</p>";
            case "heading": return "<h" + o.get("level").getAsInt() + ">" + inner + "</h" + o.get("level").getAsInt() + ">";
            case "list": return "ordered".equals(str(o, "listType")) ? "<ol>" + inner + "</ol>" : "<ul>" + inner + "</ul>";
            case "list-item": return "<li>" + inner + "</li>";
            case "link": return "<a href=\"" + str(o, "url") + "\">" + inner + "</a>";
            default: return inner.toString();
        }
    }

    private static JsonObject find(JsonArray array, java.util.function.Predicate<JsonObject> test) {
        if (array == null) return null;
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
