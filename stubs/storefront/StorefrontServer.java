package storefront;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in Shopify Storefront API server: takes the POSTed GraphQL of the app on any path (the app
 * uses /api/2024-04/graphql) and answers it with {@link StorefrontExecutor} from a JSON store. A
 * store with "storefrontAccessToken" refuses requests without that token (HTTP 401). Point the
 * app at it with the system property storefront.url=http://127.0.0.1:PORT/api/2024-04/graphql.
 */
public final class StorefrontServer {
    private final HttpServer server;

    private StorefrontServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) answering from the store. */
    public static StorefrontServer start(JsonObject store, int port) throws IOException {
        StorefrontExecutor executor = new StorefrontExecutor(store);
        String token = store.has("storefrontAccessToken") ? store.get("storefrontAccessToken").getAsString() : null;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> answer(exchange, executor, token));
        http.start();
        return new StorefrontServer(http);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, StorefrontExecutor executor, String token) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status = 200;
        String out;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            out = "{\"errors\":[{\"message\":\"POST only\"}]}";
        } else if (token != null && !token.equals(exchange.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token"))) {
            status = 401;
            out = "{\"errors\":[{\"message\":\"Unauthorized\"}]}";
        } else {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String query = contentType != null && contentType.startsWith("application/json")
                    ? JsonParser.parseString(body).getAsJsonObject().get("query").getAsString() : body;
            out = executor.execute(query).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** {@code StorefrontServer <store.json> [port]}: serves until stopped. */
    public static void main(String[] args) throws IOException {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        StorefrontServer s = start(store, args.length > 1 ? Integer.parseInt(args[1]) : 8787);
        System.out.println("storefront.url=http://127.0.0.1:" + s.port() + "/api/2024-04/graphql");
    }
}
