/*
 * Runs the store chooser and the language-and-currency chooser as Robolectric activities against a
 * BackendStub server, then hands their results back to the activity that asked for them.
 * BelritoApplication.instance is shared by every test, so tearDown undoes the preferences,
 * application fields, locale and Realm data the tests change. The main-screen tests first call
 * openChooserFromTheMainScreen. It stores a shop, two currencies and a menu, opens
 * Theme3MainActivity and taps its currency label. It keeps the activity and the captured request
 * in main and asked, which later receiveResult calls need.
 */
package com.belrito.base.activity;

import static testsupport.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.theme3.activity.MainScreenData;
import com.belrito.theme3.activity.Theme3MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import analytics.ProductMapper;
import analytics.SessionManager;
import app.shopify.ApiModels;
import backend.BackendStub;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.InitialDataConfigDto;
import model.CurrencyInfo;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * The store and currency choosers against the back-end stand-in, with what the app does with
 * their result: a multi-store shop's launcher goes on with start-up once a store is saved, and the
 * main screen fetches the rate of a newly chosen currency.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChoosersTest {
    /**
     * Started fresh in setUp with default data and stopped in tearDown. A test may add to its data
     * before the app reads it.
     */
    private BackendStub backend;
    /**
     * The same object throughout the run, so anything a test sets on it must be reset in tearDown.
     */
    private final BelritoApplication app = BelritoApplication.instance;
    /** The main screen and the chooser it asked for (openChooserFromTheMainScreen). */
    private Theme3MainActivity main;
    /**
     * The intent and request code the main screen started for a result. receiveResult is given
     * this same intent so the result is paired with that request.
     */
    private ShadowActivity.IntentForResult asked;
    /**
     * Captured when the instance is built, so tearDown can restore the default locale after a test
     * switches to Germany.
     */
    private final Locale device = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // The base path goes both into the system property and onto the application's existing
        // client, so whichever the code under test reads points at this test's server.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        app.apiClient.setBasePath(backend.url());
    }

    @After
    public void tearDown() {
        // Removes every preference key these tests write, including the saved store, the chosen
        // currency and its rate, and the push flag. commit writes them synchronously, so the next
        // test starts with none chosen.
        app.preferences.edit().remove("multiStoreSelectedStore").remove("initialDataJson").remove("integrations")
                .remove("currencyCode").remove("shopneyMCChanged").remove("shopneyMCCurrencyRate").remove("countryCode").remove("pushSubscribed").commit();
        app.countryCurrency = null;
        app.setCurrency(null);
        app.multiStore = false;
        app.accessToken = null;
        app.currencies.clear();
        Locale.setDefault(device);
        // Empties the default Realm, dropping the saved shop, the menu and anything the main
        // screen stored.
        Realm.getDefaultInstance().executeTransaction(r -> r.deleteAll());
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /**
     * Returns all the text in the newest dialog's window, or "" when there is no dialog or it is
     * closed. A contains check therefore just stays false until the dialog appears.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void multiStoreLaunchGoesOnWithTheSavedStore() throws Exception {
        // Copies the first store under a new id and name so the backend lists two stores. The
        // launcher is expected to answer that by asking the user to choose one.
        JsonObject second = backend.store().getAsJsonArray("stores").get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", "store-eu");
        second.addProperty("name", "Belrito EU");
        backend.store().getAsJsonArray("stores").add(second);

        ScanActivity launcher = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Start-up work finishes asynchronously, so this polls until the launcher has started the
        // store list for a result.
        StorefrontRun.await(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(CommonMultiStoreListActivity.class.getName(), asked.intent.getComponent().getClassName());

        CommonMultiStoreListActivity list = Robolectric.buildActivity(CommonMultiStoreListActivity.class, asked.intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.storeRecyclerView);
        // The store rows load asynchronously; this waits until both are in the adapter.
        StorefrontRun.await(() -> rows.getAdapter().getItemCount() == 2);
        // Measures and lays out the list at 1080 by 2000 so it binds its rows. Without a layout,
        // findViewHolderForAdapterPosition has no holder to return.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        assertTrue(!list.findViewById(R.id.saveButton).isEnabled());
        // Row 1 is the copied store-eu. Saving after choosing it finishes the list with RESULT_OK
        // and stores that id in preferences.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.storeNameButton).performClick();
        list.findViewById(R.id.saveButton).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("store-eu", app.preferences.getString("multiStoreSelectedStore", null));

        // Back on the launcher, start-up runs again and, with a store chosen, goes on to the app's
        // gate (the force-update dialog) instead of asking again.
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, null);
        StorefrontRun.await(() -> dialogText().contains(app.getString(R.string.application_alert_message_current_version)));
        // The earlier get call already took the first request, so null here means the launcher
        // started no second store chooser.
        assertEquals(null, shadowOf(launcher).getNextStartedActivityForResult());
    }

    /** Germany in euros, as set-up's currency step maps the Storefront's country. */
    private static CurrencyInfo germany() {
        // Builds a country entry in the Storefront's JSON shape and maps it through the same
        // ProductMapper call, so the CurrencyInfo matches what set-up produces.
        return ProductMapper.toCurrencyInfo(new ApiModels.CurrencyEntry(
                JsonParser.parseString("{isoCode:'DE',name:'Germany',currency:{isoCode:'EUR'}}").getAsJsonObject()));
    }

    /** The main screen of a multi-currency shop, and the chooser its currency label opens for result. */
    private void openChooserFromTheMainScreen() throws Exception {
        // The integrations preference turns multiCurrency on before the main screen is built.
        app.preferences.edit().putString("integrations", "{\"app\":{\"multiCurrency\":true}}").commit();
        InitialDataConfigDto data = StorefrontRun.initialData();
        SessionManager.saveShop(ProductMapper.toShop(data.f(), data.a().e()), Realm.getDefaultInstance());
        // US comes first and Germany second, so in the chooser radio child 1 is Germany.
        app.currencies.add(Mapped.unitedStates());
        app.currencies.add(germany());
        // A single showcase menu item gives the main screen something to show.
        MainScreenData.store(MainScreenData.menu("m1", "SHOWCASE", "Home", 1));
        main = Robolectric.buildActivity(Theme3MainActivity.class).setup().get();
        main.findViewById(R.id.currencyTv).performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        // The currency label opens the chooser with request code 900, and the later results go
        // back against this request.
        assertEquals(900, asked.requestCode);
    }

    @Test
    public void chosenCurrencyComesBackToTheMainScreenWhichFetchesItsRate() throws Exception {
        // Gives the app an access token issued by the backend before the rate is fetched.
        app.accessToken = CommonReviewListActivityTest.token(backend);
        // On a device in Germany the rate is still asked from the store's currency (USD).
        Locale.setDefault(Locale.GERMANY);
        openChooserFromTheMainScreen();

        CommonChooseLanguageAndCurrencyActivity chooser =
                Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, asked.intent).setup().get();
        RadioGroup currencies = chooser.findViewById(R.id.currencyGroup);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.currencyLayout).getVisibility());
        // Picks the second currency, EUR. Saving puts EUR both in the result extra and in the
        // currencyCode preference.
        currencies.getChildAt(1).performClick();
        chooser.findViewById(R.id.saveButton).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("EUR", result.getStringExtra("shopneyMCSelectedCurrencyCode"));
        assertEquals("EUR", app.preferences.getString("currencyCode", null));

        // Delivers the chooser's result to the main screen. The rate preference reads 0 until
        // written, so waiting for a non-zero value waits for the fetch, which the backend answers
        // with 0.92.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        StorefrontRun.await(() -> app.preferences.getFloat("shopneyMCCurrencyRate", 0f) != 0f);
        assertEquals(0.92f, app.preferences.getFloat("shopneyMCCurrencyRate", 0f), 0.0001f);
        StorefrontRun.await(() -> ((TextView) main.findViewById(R.id.currencyTv)).getText().toString().contains("EUR"));
    }

    @Test
    public void storeChangeFromTheChooserRestartsTheAppWithoutTheOldStoresData() throws Exception {
        openChooserFromTheMainScreen();

        // A result that carries only a store id is expected to make the main screen finish and
        // start ScanActivity again.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("multiStoreSelectedStore", "store-eu"));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), restart.getComponent().getClassName());
        // The default here is true, so this passes only if pushSubscribed was actually stored as
        // false.
        assertFalse(app.preferences.getBoolean("pushSubscribed", true));
        // No menu items remain in Realm, so the old store's data is gone before the restart.
        assertTrue(Realm.getDefaultInstance().where(model.MenuItem.class).findAll().isEmpty());
    }

    @Test
    public void multiStoreShopSwitchesCountryAndCurrencyTogetherAndRestarts() throws Exception {
        app.accessToken = CommonReviewListActivityTest.token(backend);
        // As a multi-store shop, the chooser lists countries together with their currencies in
        // currencyGroup.
        app.multiStore = true;
        CurrencyInfo us = Mapped.unitedStates();
        CurrencyInfo de = germany();
        app.countryCurrency = us;
        openChooserFromTheMainScreen();
        // Replaces the two entries openChooserFromTheMainScreen added with the very objects held
        // in us and de, keeping US then Germany. us is also the current countryCurrency.
        app.currencies.clear();
        app.currencies.add(us);
        app.currencies.add(de);

        CommonChooseLanguageAndCurrencyActivity chooser =
                Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, asked.intent).setup().get();
        RadioGroup countries = chooser.findViewById(R.id.currencyGroup);
        // Each row reads as the country name followed by its currency code in brackets.
        assertEquals("Germany (EUR)", ((TextView) countries.getChildAt(1)).getText().toString());
        countries.getChildAt(1).performClick();
        chooser.findViewById(R.id.saveButton).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        // The result carries the whole CurrencyInfo as a Serializable under the key currencyCode,
        // and the country code is also saved to preferences.
        assertEquals("DE", ((CurrencyInfo) result.getSerializableExtra("currencyCode")).code);
        assertEquals("DE", app.preferences.getString("countryCode", null));

        // Switching country ends the main screen and restarts the app at ScanActivity.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
