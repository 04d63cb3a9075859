/*
 * Checks that a new push token makes the app authenticate with the back-end stub again and keep
 * the access token it gets back. The setup plants a stale token, a shop domain and a fresh API
 * client on the application singleton. The test then waits until the token changes and checks that
 * the new value was also saved to preferences. The teardown restores each field and removes the
 * saved token so that later tests don't inherit it.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrito.BelritoApplication;
import com.belrito.base.service.FirebaseMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.TimingCodec;
import backend.BackendStub;
import io.swagger.client.ApiClient;
import testsupport.StorefrontRun;

/** A new push token: the app authenticates with the back end again and keeps the new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private BackendStub backend;
    private ApiClient savedClient;
    /**
     * The shop domain is saved because setUp overwrites it on the shared application object.
     */
    private String savedDomain;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication app = BelritoApplication.instance;
        savedClient = app.apiClient;
        savedDomain = app.shopDomain;
        app.apiClient = new ApiClient();
        app.shopDomain = "belrito-test.myshopify.com";
        // This sentinel value is what the await compares against, so any new token ends the wait.
        app.accessToken = "expired";
    }

    @After
    public void tearDown() {
        BelritoApplication app = BelritoApplication.instance;
        app.apiClient = savedClient;
        app.shopDomain = savedDomain;
        app.accessToken = null;
        // commit() writes the removal synchronously, so the next test cannot read the token this
        // test saved.
        app.preferences.edit().remove(TimingCodec.TOKEN_KEY).commit();
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    @Test
    public void aNewPushTokenFetchesAndKeepsANewAccessToken() throws Exception {
        BelritoApplication app = BelritoApplication.instance;
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("push-token-2");
        // Authentication happens in the background, so the test polls for the token to change
        // instead of asserting right away.
        StorefrontRun.await(() -> !"expired".equals(app.accessToken));
        assertNotNull(app.accessToken);
        // The saved copy under TOKEN_KEY must match the token held in memory.
        assertEquals(app.accessToken, app.preferences.getString(TimingCodec.TOKEN_KEY, null));
    }
}
