/*
 * Runs AppInitializer.applyInitialData as the preview flavour, chosen through a system property
 * set before each test and cleared after, and checks which dialog start-up shows and what it does
 * to stored settings. Each test loads the initialData object from the backend stub's default data
 * file, edits its application section and converts it with the initializer's own Gson into an
 * InitialDataConfigDto. StartUpTest.Recorder supplies the activity and counts forced-update
 * notices. tearDown removes the saved appId and initial data so later tests start without them.
 */
package app.shopify2;

import static testsupport.ViewTexts.texts;
import static testsupport.ViewTexts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import analytics.ShopUtils;
import backend.BackendStub;
import io.swagger.client.model.InitialDataConfigDto;

/**
 * The preview app's gates in start-up (AppInitializer.applyInitialData), as written: a disabled app
 * in trial offers the upgrade, and the preview app skips the force-update versions but not the
 * API-age check, after forgetting the saved login of another app.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewGatesTest {

    @Before
    public void runAsThePreviewApp() {
        System.setProperty(ShopUtils.FLAVOR_PROPERTY, "preview");
    }

    @After
    public void tearDown() {
        System.clearProperty(ShopUtils.FLAVOR_PROPERTY);
        // commit writes synchronously, so the removals are done before the next test reads the
        // preferences.
        BelritoApplication.instance.prefs.edit().remove("appId").remove("initialDataJson").commit();
    }

    @Test
    public void trialEndedAppOffersTheUpgrade() throws Exception {
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        JsonObject data = initialData();
        // Trial on with the app disabled selects the trial-ended dialog, whose message and upgrade
        // button are checked below.
        data.getAsJsonObject("application").addProperty("trial", true);
        data.getAsJsonObject("application").addProperty("appEnabled", false);

        apply(recorder, data);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_shopify_disable)));
        assertTrue(click(dialog.getWindow().getDecorView(), text(R.string.trial_ended_upgrade)));
        // Runs UI-thread tasks, delayed ones included, so work posted by the click is done before
        // the started intent and finishing state are read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent opened = Shadows.shadowOf(recorder.activity()).getNextStartedActivity();
        assertEquals("https://app.storefront.example", opened.getDataString());
        assertTrue(recorder.activity().isFinishing());
        // The trial path sends no forced-update notice.
        assertEquals(0, recorder.forceUpdates);
    }

    @Test
    public void previewAppSkipsTheVersionListButNotTheApiAge() throws Exception {
        // A saved appId for a different app plus stored login details set up the case where
        // start-up must forget another app's login.
        BelritoApplication.instance.prefs.edit().putString("appId", "another-app").commit();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("shopney_secured_data", Context.MODE_PRIVATE).edit()
                .putString("email", "merchant@belrito.test").putString("password", "preview-pass").commit();
        StartUpTest.Recorder recorder = new StartUpTest.Recorder();
        JsonObject data = initialData();
        JsonArray versions = new JsonArray();
        // The running app's own version is listed as forced, yet the expected dialog is the
        // current-version message, since the preview app skips this list.
        versions.add(BelritoApplication.instance.getAppVersion());
        data.getAsJsonObject("application").getAsJsonObject("forceUpdate").add("versions", versions);

        apply(recorder, data);

        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_current_version)));
        // only the live app tells its launcher of the forced update
        assertEquals(0, recorder.forceUpdates);
        // Start-up replaced the foreign appId with the test app's ID and cleared the saved email.
        assertEquals("app-test-1", BelritoApplication.instance.prefs.getString("appId", null));
        assertNull(context.getSharedPreferences("shopney_secured_data", Context.MODE_PRIVATE).getString("email", null));
    }

    private static JsonObject initialData() throws Exception {
        JsonObject store = JsonParser.parseString(new String(Files.readAllBytes(BackendStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        return store.getAsJsonObject("initialData");
    }

    private static void apply(StartUpTest.Recorder recorder, JsonObject data) {
        // Only the activity, the shop domain and the recorder are supplied; every other argument
        // is null or false.
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        initializer.applyInitialData(initializer.createGson().fromJson(data, InitialDataConfigDto.class));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
