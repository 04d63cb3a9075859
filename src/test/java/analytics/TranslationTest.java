/*
 * Runs product and menu translation end to end against a local services server started by
 * ServicesStub, whose replies the assertions expect. setUp stores an active translation
 * integration in the integrations preference and sets en as the source language and fr as the
 * target. It also stores a Settings2 with translation turned on. Requests finish asynchronously,
 * so each test polls with await until its callback has set a result. tearDown stops the server.
 */
package analytics;

import static com.belrito.theme3.activity.MainScreenData.child;
import static com.belrito.theme3.activity.MainScreenData.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrito.BelritoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.shopify.ApiModels;
import io.realm.Realm;

import model.FeatureFlags;
import model.MenuItem;
import model.ProductItem;
import model.Settings2;
import services.ServicesStub;

/** Job 24: products and menus are translated through the translation service and written back. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        services = ServicesStub.start();
        // The integrations flag is JSON holding the integration's active switch and its API key.
        BelritoApplication.instance.preferences.edit()
                .putString(FeatureFlags.KEY_INTEGRATIONS, "{\"weglot\":{\"active\":true,\"apiKey\":\"wg_belrito\"}}")
                .putString("language_from", "en")
                .putString("languageCode", "fr")
                .commit();
        Settings2 settings = new Settings2();
        settings.setTranslationEnabled(true);
        // copyToRealmOrUpdate replaces any stored Settings2 with the same primary key instead of
        // adding a second one.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(settings));
    }

    @After
    public void tearDown() {
        services.stop();
    }

    /**
     * Polls up to 400 times with a 25 ms sleep, about ten seconds, and idles the main looper on
     * each pass so that posted callbacks can run. If nothing arrives, the result stays null and
     * the test's assertions fail.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aProductIsTranslatedIntoTheCustomersLanguage() throws Exception {
        ProductItem product = ProductMapper.toProductItem(new ApiModels.ProductItem(com.google.gson.JsonParser.parseString(
                "{\"id\":\"gid://shopify/Product/1\",\"title\":\"Blue Canvas Bag\",\"description\":\"Classic bag\"}").getAsJsonObject()));
        List<ProductItem> products = new ArrayList<>(Collections.singletonList(product));
        AtomicReference<Boolean> done = new AtomicReference<>();

        // Both the name and the description of every product in the list are sent for translation.
        TranslationTasks.translateItems(products, (success, payload) -> done.set(success));
        await(done);

        assertTrue(done.get());
        // Compared in lower case so the test does not depend on the capitals in the server's
        // reply.
        assertEquals("bleu toile sac", product.getName().toLowerCase());
        assertEquals("classique sac", product.getDescription().toLowerCase());
    }

    @Test
    public void aMenuIsTranslatedEntryByEntry() throws Exception {
        MenuItem bags = menu("m1", "CATEGORY", "Bags", 1);
        child(bags, "c1", "CATEGORY", "Belts");
        List<MenuItem> menu = new ArrayList<>(Collections.singletonList(bags));
        ArrayList<translation.ProductUpdate> words = JsonParser.collectMenuItems(menu);
        AtomicReference<Boolean> done = new AtomicReference<>();

        // Sends the collected words to the translate URL; ListParseCallback writes each reply back
        // onto the menu entry at the same position.
        JsonParser.sendWordsRequest(JsonParser.buildTranslateUrl(), words, new ListParseCallback(words, menu,
                (success, payload) -> done.set(success)));
        await(done);

        assertTrue(done.get());
        assertEquals("sacs", bags.getName().toLowerCase());
        assertEquals("ceintures", bags.getChildren().get(0).getName().toLowerCase());
    }

    @Test
    public void theLanguageListStartsWithTheSourceLanguage() throws Exception {
        // Removing the stored source language lets the test show that the settings reply fills it
        // in.
        BelritoApplication.instance.preferences.edit().remove("language_from").commit();
        AtomicReference<Object[]> languages = new AtomicReference<>();
        LanguageListCallback listener = new LanguageListCallback((success, payload) -> languages.set(payload));
        String url = JsonParser.buildSettingsUrl();

        JsonParser.getRequestQueue().add(new JsonHeaderRequest(0, url, null,
                response -> listener.onResult(true, response), new ErrorCallback(url, listener)));
        await(languages);

        // The first payload element is the language list, with the source language first.
        assertEquals(java.util.Arrays.asList("en", "fr", "de", "tr"), languages.get()[0]);
        // The settings reply also stores the source language back into the preferences.
        assertEquals("en", BelritoApplication.instance.preferences.getString("language_from", null));
    }
}
