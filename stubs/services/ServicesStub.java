package services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the third-party HTTP services the app calls at fixed https addresses: Klaviyo
 * (a.klaviyo.com), Weglot (api.weglot.com, cdn.weglot.com), LangShop (api.langshop.app),
 * SearchSpring (api.searchspring.net, suggest.searchspring.net), Boost Commerce
 * (services.mybcapps.com), Searchanise (searchserverapi.com) and Kiwi Sizing (app.kiwisizing.com).
 * One HTTPS server on 127.0.0.1 routes each request by its Host header. {@link #start()} makes a
 * certificate for those names with the JDK's keytool, makes the JVM trust it (default SSLContext,
 * HttpsURLConnection factory, javax.net.ssl.trustStore) and installs a default ProxySelector that
 * sends connections to those names, and only those, to this server as an HTTP proxy (CONNECT, then
 * TLS for the named host). So the app's URLs stay as written, the names are never looked up and
 * nothing leaves the machine; unlike a hosts file (jdk.net.hosts.file), this works at any moment of
 * a run, not only before the JVM's first name lookup. Another JVM or tool reaches it with
 * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT and the trust store that {@link #main} prints.
 * Klaviyo (client events, profiles, push tokens) keeps what is posted for the run, readable through
 * {@link #klaviyoEvents()}, {@link #klaviyoProfiles()}, {@link #klaviyoPushTokens()}. Search, size
 * charts and translations answer from catalog.json and words.json beside this file. Requests are
 * read leniently because the app's Volley requests send some query values unencoded (spaces, '|'),
 * which com.sun.net.httpserver refuses.
 */
public final class ServicesStub {
    public static final File DEFAULT_DATA_DIR = new File("stubs/services");
    public static final List<String> HOSTS = Arrays.asList("a.klaviyo.com", "api.weglot.com", "cdn.weglot.com",
            "api.langshop.app", "api.searchspring.net", "suggest.searchspring.net", "services.mybcapps.com",
            "searchserverapi.com", "app.kiwisizing.com");
    private static final String PASSWORD = "changeit";

    private final ServerSocket socket;
    private final SSLContext serverContext;
    private final ProxySelector previousSelector = ProxySelector.getDefault();
    private final ProxySelector selector;
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "services-stub");
        thread.setDaemon(true);
        return thread;
    });
    private final Thread acceptor;
    private final SearchServices search;
    private final Translations translations;
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> profiles = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> pushTokens = Collections.synchronizedList(new ArrayList<>());

    /** One request as read from the wire; the query keeps every value of a repeated name. */
    static final class Exchange {
        String method;
        String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        String body = "";

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** An answer: status, content type and body text. */
    static final class Answer {
        final int status;
        final String type;
        final String body;

        Answer(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(int status, JsonElement body) {
            return new Answer(status, "application/json; charset=utf-8", body.toString());
        }

        static Answer error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("error", message);
            return json(status, body);
        }
    }

    private ServicesStub(File dataDir, SSLContext serverContext, int port) throws IOException {
        search = new SearchServices(readJson(new File(dataDir, "catalog.json")));
        translations = new Translations(readJson(new File(dataDir, "words.json")), search.catalog());
        this.serverContext = serverContext;
        socket = new ServerSocket(port, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        InetSocketAddress address = new InetSocketAddress(socket.getInetAddress(), socket.getLocalPort());
        selector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
                String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
                if ((scheme.equals("https") || scheme.equals("http")) && HOSTS.contains(host)) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, address));
                }
                return previousSelector != null ? previousSelector.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress proxy, IOException e) {
                if (previousSelector != null && !proxy.equals(address)) {
                    previousSelector.connectFailed(uri, proxy, e);
                }
            }
        };
        ProxySelector.setDefault(selector);
        acceptor = new Thread(this::acceptLoop, "services-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the stand-in with the data files of stubs/services and points the JVM's requests to the services at it. */
    public static ServicesStub start() throws IOException {
        return start(DEFAULT_DATA_DIR, 0);
    }

    /** Starts the stand-in with the data files of dataDir on the given port of 127.0.0.1 (0: a free one). */
    public static ServicesStub start(File dataDir, int port) throws IOException {
        File work = Files.createTempDirectory("belrito-services").toFile();
        work.deleteOnExit();
        try {
            KeyStore keys = makeCertificate(new File(work, "services.p12"));
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            trust(keys.getCertificate("services"), new File(work, "trust.p12"));
            // Initialises the JDK's TLS classes on the starting thread: under Robolectric their
            // first initialisation on a request thread (Volley's) fails, and then for the whole run.
            serverContext.createSSLEngine();
            SSLContext.getDefault().createSSLEngine();
            return new ServicesStub(dataDir, serverContext, port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("services stand-in: TLS set-up failed", e);
        }
    }

    /** Runs the stand-in until the process ends: args = [port [data dir]]. */
    public static void main(String[] args) throws Exception {
        ServicesStub stub = start(args.length > 1 ? new File(args[1]) : DEFAULT_DATA_DIR,
                args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("services stand-in (proxy) on 127.0.0.1:" + stub.port() + " for " + HOSTS);
        System.out.println("other JVMs: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + stub.port()
                + " -Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        stub.acceptor.join();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Stops serving and gives the JVM back the proxy selector it had. */
    public void stop() {
        if (ProxySelector.getDefault() == selector) {
            ProxySelector.setDefault(previousSelector);
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // Already closed.
        }
        pool.shutdownNow();
    }

    /** Klaviyo client events posted so far, each the posted body plus "company_id" and "revision". */
    public List<JsonObject> klaviyoEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The metric names of the posted events, in order, e.g. "Collection Viewed On Mobile". */
    public List<String> klaviyoEventNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject event : klaviyoEvents()) {
            try {
                names.add(event.getAsJsonObject("data").getAsJsonObject("attributes").getAsJsonObject("metric")
                        .getAsJsonObject("data").getAsJsonObject("attributes").get("name").getAsString());
            } catch (RuntimeException e) {
                names.add(null);
            }
        }
        return names;
    }

    /** Klaviyo client profiles posted so far, like {@link #klaviyoEvents()}. */
    public List<JsonObject> klaviyoProfiles() {
        synchronized (profiles) {
            return new ArrayList<>(profiles);
        }
    }

    /** Klaviyo push tokens posted so far, like {@link #klaviyoEvents()}. */
    public List<JsonObject> klaviyoPushTokens() {
        synchronized (pushTokens) {
            return new ArrayList<>(pushTokens);
        }
    }

    // ---- routing ----

    private Answer route(String host, Exchange exchange) {
        switch (host) {
            case "a.klaviyo.com":
                return klaviyo(exchange);
            case "api.weglot.com":
            case "cdn.weglot.com":
                return translations.weglot(host, exchange);
            case "api.langshop.app":
                return translations.langShop(exchange);
            case "api.searchspring.net":
            case "suggest.searchspring.net":
                return search.searchSpring(exchange);
            case "services.mybcapps.com":
                return search.boost(exchange);
            case "searchserverapi.com":
                return search.searchanise(exchange);
            case "app.kiwisizing.com":
                return search.kiwi(exchange);
            default:
                return Answer.error(421, "no stand-in for host " + host);
        }
    }

    /**
     * Klaviyo client API: POST client/events/, client/profiles/, client/push-tokens/ with a JSON:API
     * body whose data.type is event, profile or push-token. Accepted posts answer 202 with "{}" (the
     * callers read a JSON object or only the status) and are kept; GET on the same path lists them.
     */
    private Answer klaviyo(Exchange exchange) {
        String path = exchange.path.endsWith("/") ? exchange.path.substring(0, exchange.path.length() - 1) : exchange.path;
        List<JsonObject> kept;
        String type;
        switch (path) {
            case "/client/events":
                kept = events;
                type = "event";
                break;
            case "/client/profiles":
                kept = profiles;
                type = "profile";
                break;
            case "/client/push-tokens":
                kept = pushTokens;
                type = "push-token";
                break;
            default:
                return Answer.error(404, "not found");
        }
        if ("GET".equals(exchange.method)) {
            JsonArray list = new JsonArray();
            synchronized (kept) {
                kept.forEach(list::add);
            }
            JsonObject body = new JsonObject();
            body.add("data", list);
            return Answer.json(200, body);
        }
        if (!"POST".equals(exchange.method)) {
            return Answer.error(405, "method not allowed");
        }
        JsonObject body = exchange.json();
        JsonElement data = body == null ? null : body.get("data");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("type")
                || !type.equals(data.getAsJsonObject().get("type").getAsString())) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 400);
            error.addProperty("code", "invalid");
            error.addProperty("detail", "data.type must be " + type);
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject answer = new JsonObject();
            answer.add("errors", errors);
            return Answer.json(400, answer);
        }
        String companyId = exchange.param("company_id");
        body.addProperty("company_id", companyId != null ? companyId : exchange.headers.getOrDefault("company_id", ""));
        body.addProperty("revision", exchange.headers.getOrDefault("revision", ""));
        kept.add(body);
        return Answer.json(202, new JsonObject());
    }

    // ---- HTTP/1.1 over TLS ----

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                // Closed by stop(), or a failed handshake of one client.
            }
        }
    }

    /**
     * Serves one connection: a CONNECT to a service host is answered 200 and continues as TLS for
     * that host (a plain request is served as it is); then one request is served and the
     * connection closed (Connection: close).
     */
    private void serve(Socket client) {
        try (Socket plain = client) {
            plain.setSoTimeout(30000);
            Socket s = plain;
            InputStream in = plain.getInputStream();
            String requestLine = readLine(in);
            if (requestLine != null && requestLine.startsWith("CONNECT ")) {
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    // The proxy headers are not needed.
                }
                String authority = requestLine.split(" ")[1];
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                plain.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(plain,
                        authority.replaceFirst(":\\d+$", ""), plain.getPort(), true);
                tls.setUseClientMode(false);
                s = tls;
                in = new BufferedInputStream(tls.getInputStream());
                requestLine = readLine(in);
            }
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Exchange exchange = new Exchange();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    exchange.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String host = exchange.headers.getOrDefault("host", "").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Answer answer;
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(' ');
            if (first <= 0 || last <= first) {
                answer = Answer.error(400, "bad request line");
            } else {
                exchange.method = requestLine.substring(0, first);
                parseTarget(exchange, requestLine.substring(first + 1, last).trim());
                exchange.body = new String(readBody(in, exchange.headers), StandardCharsets.UTF_8);
                try {
                    answer = route(host, exchange);
                } catch (RuntimeException e) {
                    answer = Answer.error(500, String.valueOf(e));
                }
            }
            byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + answer.status + " " + reason(answer.status) + "\r\nContent-Type: " + answer.type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(exchange.method)) {
                out.write(body);
            }
            out.flush();
            s.close();
        } catch (IOException e) {
            // The client went away, or its TLS handshake failed.
        }
    }

    /** Splits the request target (origin or absolute form) into path and decoded query values. */
    private static void parseTarget(Exchange exchange, String target) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int question = target.indexOf('?');
        exchange.path = decode(question < 0 ? target : target.substring(0, question));
        if (question >= 0) {
            for (String pair : target.substring(question + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                exchange.query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size = readLine(in); size != null; size = readLine(in)) {
                int length = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (length == 0) {
                    while (size != null && !size.isEmpty()) {
                        size = readLine(in);
                    }
                    break;
                }
                body.write(in.readNBytes(length));
                readLine(in);
            }
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 202: return "Accepted";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 421: return "Misdirected Request";
            default: return "Error";
        }
    }

    // ---- certificate, trust and name resolution ----

    /** Makes a key pair and a self-signed certificate for all the service host names with keytool. */
    private static KeyStore makeCertificate(File file) throws Exception {
        StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            names.append(",dns:").append(host);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "services", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=services stand-in", "-ext", names.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        file.deleteOnExit();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }

    /**
     * Adds the certificate to the trust the JVM had (javax.net.ssl.trustStore, else the JDK's
     * cacerts) and makes the result the JVM's trust: the properties for clients made later, and the
     * default SSLContext and HttpsURLConnection factory for those made from them.
     */
    private static void trust(Certificate certificate, File file) throws Exception {
        String current = System.getProperty("javax.net.ssl.trustStore");
        File base = current != null ? new File(current) : new File(System.getProperty("java.home"), "lib/security/cacerts");
        KeyStore store = KeyStore.getInstance(current != null
                ? System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()) : KeyStore.getDefaultType());
        String password = current != null ? System.getProperty("javax.net.ssl.trustStorePassword", "") : PASSWORD;
        if (base.isFile()) {
            try (InputStream in = new FileInputStream(base)) {
                store.load(in, password.toCharArray());
            }
        } else {
            store.load(null, null);
        }
        KeyStore merged = KeyStore.getInstance("PKCS12");
        merged.load(null, null);
        for (String alias : Collections.list(store.aliases())) {
            if (store.isCertificateEntry(alias)) {
                merged.setCertificateEntry(alias, store.getCertificate(alias));
            }
        }
        merged.setCertificateEntry("belrito-services-" + Integer.toHexString(certificate.hashCode()), certificate);
        try (OutputStream out = new FileOutputStream(file)) {
            merged.store(out, PASSWORD.toCharArray());
        }
        file.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(merged);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    static JsonObject readJson(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
