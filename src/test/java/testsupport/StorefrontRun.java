package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify2.ShopifyApi;
import backend.BackendStub;
import com.belrito.BelritoApplication;
import app.shopify.GraphClient;
import io.realm.Realm;
import io.swagger.client.model.InitialDataConfigDto;
import storefront.StorefrontStub;

/** Runs a test against the Storefront stand-in, from the shop that set-up would have stored. */
public final class StorefrontRun {

    private StorefrontRun() {
    }

    /**
     * Starts the stand-in, points the app's Storefront client at it and stores the test shop as
     * set-up maps it from the back end's initial data (with its Storefront token).
     */
    public static StorefrontStub start() throws Exception {
        return start(StorefrontStub.DEFAULT_DATA);
    }

    /** As {@link #start()}, with the stand-in's store read from {@code store}. */
    public static StorefrontStub start(File store) throws Exception {
        StorefrontStub storefront = StorefrontStub.start(store);
        System.setProperty(GraphClient.URL_PROPERTY, storefront.url() + "/api/2024-04/graphql");
        InitialDataConfigDto data = initialData();
        SessionManager.saveShop(ProductMapper.toShop(data.f(), data.a().e()), Realm.getDefaultInstance());
        return storefront;
    }

    /** The back-end stand-in's initial data, read as the app's API client reads the answer. */
    public static InitialDataConfigDto initialData() throws Exception {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(BackendStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return BelritoApplication.instance.apiClient.json.fromJson(store.get("initialData"), InitialDataConfigDto.class);
    }

    public static void stop(StorefrontStub storefront) {
        System.clearProperty(GraphClient.URL_PROPERTY);
        storefront.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs Jane in through the login screen's own call, which stores her token and details and logs the app in. */
    public static void signIn() throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        ShopifyApi.addCustomAttributes("jane@belrito.test", "secret123", (success, payload) -> done.set(success));
        await(() -> done.get() != null);
        assertTrue("login failed", done.get());
    }

    /** Sends {@code mutation} to the stand-in as the store's web pages would, and answers its data. */
    public static JsonObject mutate(StorefrontStub storefront, String mutation) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(storefront.url() + "/api/2024-04/graphql").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Shopify-Storefront-Access-Token", "belrito-storefront-token");
        JsonObject body = new JsonObject();
        body.addProperty("query", "mutation{" + mutation + "}");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
