/*
 * Runs AppInitializer against a BackendStub server and checks where each start-up branch ends. The
 * branches are the force-update dialog on a normal launch, the no-internet dialog, the cached
 * initial data when the back end is unreachable, a retry dialog with no cache, a 401 for a
 * rejected token, the disabled-app dialog, and the multi-store report. Tests either launch
 * ScanActivity and read the latest dialog's texts, or drive AppInitializer directly with a
 * Recorder that counts what it reports. waitUntil idles the main looper and sleeps in 50 ms steps,
 * because back-end answers arrive on other threads.
 */
package app.shopify2;

import static testsupport.ViewTexts.texts;
import static testsupport.ViewTexts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.RuntimeEnvironment;

import com.belrito.BelritoApplication;
import com.belrito.BuildConfig;
import com.belrito.R;
import com.belrito.base.activity.ScanActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import analytics.RequestListener;
import backend.BackendStub;
import io.swagger.client.ApiClient;
import io.swagger.client.model.InitialDataConfigDto;

/**
 * Start-up (AppInitializer) from the launcher against the back-end stand-in, and the branches it
 * rests on: offline, the cached initial data, a refused token, a disabled app, a multi-store shop.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        // Every test starts with a server on the default data file; point sends both new and
        // existing API clients to it.
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        point(backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The back-end stand-in's test store, as its data file gives it. */
    private static JsonObject backEndStore() throws IOException {
        // Reads the server's data file as JSON so tests can take its initialData block or change
        // it before use.
        return JsonParser.parseString(new String(Files.readAllBytes(BackendStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void launchStopsAtTheForceUpdateDialog() {
        // Launching ScanActivity runs start-up from the launcher; with the default data it ends at
        // the force-update dialog.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        String shown = waitForDialog();
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_current_version)));
        // authenticate and initial-data ran: the config is kept for the next start and its app
        // name goes out with every later back-end call
        assertNotNull(BelritoApplication.instance.accessToken);
        // initialDataJson in preferences is what the cached-data branch reads when the back end
        // cannot be reached.
        assertNotNull(BelritoApplication.instance.preferences.getString("initialDataJson", null));
        // The app name from the initial data is registered as a header for later back-end calls.
        assertEquals("Belrito Test", network.HeaderRegistry.getInstance().store.values.getMap("HEADERS").get("x-shopney-app-name"));
        // The progress layout is hidden once the dialog shows.
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network fails the connectivity check before any back-end call, so no
        // access token is ever set.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ScanActivity.class).setup();
        String shown = waitForDialog();
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_no_internet_content)));
        assertNull(BelritoApplication.instance.accessToken);
    }

    @Test
    public void unreachableBackEndFallsBackToTheCachedInitialData() throws Exception {
        JsonObject store = backEndStore();
        // commit writes the cache synchronously before the server stops. Start-up must then reach
        // the same force-update outcome from the cache, with no error reported.
        BelritoApplication.instance.preferences.edit().putString("initialDataJson", store.get("initialData").toString()).commit();
        backend.stop();
        Recorder recorder = launch();
        String shown = waitForDialog();
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_current_version)));
        assertTrue(recorder.errors.isEmpty());
        assertEquals(1, recorder.forceUpdates);
    }

    @Test
    public void unreachableBackEndWithNoCacheOffersARetry() {
        // With no server and no cache start-up cannot go on, so it shows the error dialog with a
        // try-again button.
        backend.stop();
        Robolectric.buildActivity(ScanActivity.class).setup();
        String shown = waitForDialog();
        assertTrue(shown, shown.contains(text(R.string.ann_error_has_occured)));
        Dialog failed = ShadowDialog.getLatestDialog();
        // Clicking try again and running UI tasks, delayed ones included, restarts start-up. The
        // wait below needs a different dialog object, not the old one still showing.
        assertTrue(click(failed.getWindow().getDecorView(), text(R.string.application_alert_button_title_try_again)));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // the retry runs start-up again: it fails the same way and the dialog shows once more
        waitUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedTokenIsReportedAsAFailure() {
        Recorder recorder = new Recorder();
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        // A token the server never issued makes the initial-data request fail with 401, which
        // arrives as the recorder's first error code.
        BelritoApplication.instance.accessToken = "not-issued";
        AppInitializer.fetchAppConfig(initializer, 200);
        waitUntil(() -> !recorder.errors.isEmpty());
        assertEquals(Integer.valueOf(401), recorder.errors.get(0));
    }

    @Test
    public void disabledAppOffersTheShopWebsite() throws Exception {
        Recorder recorder = new Recorder();
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        JsonObject data = backEndStore().getAsJsonObject("initialData");
        // appEnabled is switched off in a copy of the initial data, which is applied directly
        // without any network call.
        data.getAsJsonObject("application").addProperty("appEnabled", false);
        initializer.applyInitialData(initializer.createGson().fromJson(data, InitialDataConfigDto.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_disable)));
        // The website button text is compared in upper case.
        assertTrue(shown, shown.contains(text(R.string.no_connection_shop_web).toUpperCase()));
        // The click must start an intent carrying the shop's web address. No force update is
        // reported, because the disabled branch ends before the update check.
        click(dialog.getWindow().getDecorView(), text(R.string.no_connection_shop_web));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent opened = Shadows.shadowOf(recorder.activity()).getNextStartedActivity();
        assertEquals("https://belrito.test", opened.getDataString());
        assertEquals(0, recorder.forceUpdates);
    }

    @Test
    public void initialDataWithNoForceUpdateBlockStillReachesTheUpdateCheck() throws Exception {
        Recorder recorder = new Recorder();
        AppInitializer initializer = new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN,
                null, null, null, null, false, false, null, recorder);
        JsonObject data = backEndStore().getAsJsonObject("initialData");
        // With the forceUpdate block removed, the update check still runs and reports once.
        data.getAsJsonObject("application").remove("forceUpdate");
        initializer.applyInitialData(initializer.createGson().fromJson(data, InitialDataConfigDto.class));
        // no version is forced, but the app's API version is past its year, so the update dialog shows
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(text(R.string.application_alert_message_current_version)));
        assertEquals(1, recorder.forceUpdates);
    }

    @Test
    public void multiStoreShopWaitsForAStore() throws Exception {
        JsonObject store = backEndStore();
        // A copy of the first store with another shop domain makes the data list two stores; the
        // server is restarted on the changed file and both clients are pointed at it.
        JsonObject second = store.getAsJsonArray("stores").get(0).getAsJsonObject().deepCopy();
        second.addProperty("shop", "belrito-eu.myshopify.com");
        store.getAsJsonArray("stores").add(second);
        File data = File.createTempFile("store", ".json");
        Files.write(data.toPath(), new Gson().toJson(store).getBytes(StandardCharsets.UTF_8));
        backend.stop();
        backend = BackendStub.start(data);
        point(backend.url());
        Recorder recorder = launch();
        // With more than one store start-up reports onMultiStore and stops before the initial
        // data, so nothing is cached under initialDataJson.
        waitUntil(() -> recorder.multiStore > 0);
        assertNull(BelritoApplication.instance.preferences.getString("initialDataJson", null));
    }

    // ---------------------------------------------------------------- helpers

    /** A launcher stand-in for the test: it records what start-up reports. */
    public static class Recorder implements RequestListener {
        /**
         * Error codes are kept in report order; forceUpdates and multiStore count their reports.
         */
        final List<Integer> errors = new ArrayList<>();
        int forceUpdates;
        int multiStore;
        private Activity activity;

        /**
         * The activity is built once, on first use, and linked back to this recorder, so start-up
         * reaching its listener through the activity updates the same counts.
         */
        Activity activity() {
            if (activity == null) {
                activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
                ((RecorderActivity) activity).recorder = this;
            }
            return activity;
        }

        @Override public void onStarted() { }
        @Override public void onCancelled() { }
        /**
         * Only the status code is kept; the exception and the retry callback are dropped.
         */
        @Override public void onError(AppInitializer task, Exception e, int code, RetryCallback retry) { errors.add(code); }
        @Override public void onFinished() { }
        @Override public void onMultiStore() { multiStore++; }
        @Override public void onForceUpdate() { forceUpdates++; }
    }

    /** The activity start-up runs in when a Recorder listens; multi-store is asked of it. */
    public static class RecorderActivity extends AppCompatActivity implements RequestListener {
        /**
         * Set by Recorder.activity after the activity is built, so every forwarded call reaches
         * that recorder once start-up runs.
         */
        Recorder recorder;

        @Override
        protected void onCreate(android.os.Bundle state) {
            // AppCompatActivity needs an AppCompat theme, which is set before super.onCreate.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
        }

        @Override public void onStarted() { recorder.onStarted(); }
        @Override public void onCancelled() { recorder.onCancelled(); }
        @Override public void onError(AppInitializer task, Exception e, int code, RetryCallback retry) { recorder.onError(task, e, code, retry); }
        @Override public void onFinished() { recorder.onFinished(); }
        @Override public void onMultiStore() { recorder.onMultiStore(); }
        @Override public void onForceUpdate() { recorder.onForceUpdate(); }
    }

    private Recorder launch() {
        // Start-up begins through syncFavorites, the entry the launcher path uses; the recorder is
        // returned for the test to poll.
        Recorder recorder = new Recorder();
        new AppInitializer(recorder.activity(), BuildConfig.SHOP_DOMAIN, null, null, null, null,
                false, false, null, recorder).syncFavorites();
        return recorder;
    }

    private static void point(String url) {
        // The property serves clients created later, and setBasePath changes the application's
        // existing client.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, url);
        BelritoApplication.instance.apiClient.setBasePath(url);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(int id) {
        return context().getString(id);
    }

    private static String waitForDialog() {
        // Waits for a showing dialog and returns all the text in its views.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) {
        // At most 100 checks with a 50 ms sleep between them give a condition about five seconds.
        // An interrupt is restored and the loop goes on, and the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("start-up did not get there", done.getAsBoolean());
    }
}
