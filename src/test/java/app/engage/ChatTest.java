/*
 * Drives the chat list and chat screens under Robolectric against a BackendStub whose JSON store
 * is seeded with one open chat holding two messages. setUp points ApiClient at the stub through a
 * system property, installs a fresh client and a token the stub accepts, and stores the visitor's
 * email in preferences. tearDown puts back the saved client and resets the token, chat entries,
 * email, basket and property, so tests do not see each other's state. Each test builds an
 * activity, waits with StorefrontRun.await for the asynchronous answer, lays out the RecyclerView
 * so view holders exist, then clicks views and checks the started intents or the stub's store.
 */
package app.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.chat.ChatListScreen;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;

import backend.BackendStub;
import io.swagger.client.ApiClient;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;
import testsupport.ViewTexts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat (job 21): the chat list shows the visitor's chats from the back end, a chat loads its
 * messages, a typed message is sent and kept by the back end, failures end in their dialog or
 * close the chat, and a message's product, photo, link and basket item open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Started fresh for each test; its store() JSON is what the app's requests read and change, so
     * the tests seed and inspect it while holding a lock on that object.
     */
    private BackendStub backend;
    /**
     * The application's client from before the test, restored in tearDown so later test classes
     * get it back.
     */
    private ApiClient savedClient;
    /** The shop's answer: a link in its text, a variant for the basket as its content, a photo attached. */
    private static final String OFFER = "Yes, see the photo https://belrito-test.myshopify.com/pages/sizes";

    /**
     * Message content travels Base64-encoded, so the seeded messages encode their product or
     * variant gid here, and the tests later expect the plain gid back in intent extras and the
     * basket.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // Gson's lenient parser accepts the unquoted keys and single quotes. Message m1 is from
        // the visitor and carries a product gid; m2 is from the agent and carries a variant gid, a
        // link inside OFFER and an attachment URL, which the link, photo and basket tests click.
        JsonObject chat = JsonParser.parseString("{id:'c1',visitorId:'ann@belrito.test',title:'Linen shirt',status:'OPEN',"
                + "messages:[{id:'m1',chatId:'c1',text:'Is it in stock?',senderName:'ann@belrito.test',senderType:'VISITOR',"
                + "content:'" + base64("gid://shopify/Product/1001") + "',createdDate:'2024-05-01T10:00:00Z'},"
                + "{id:'m2',chatId:'c1',text:'" + OFFER + "',senderName:'Shop',senderType:'AGENT',"
                + "content:'" + base64("gid://shopify/ProductVariant/1001001") + "',"
                + "attachmentUrl:'https://cdn.belrito.test/chat/shirt.png',createdDate:'2024-05-01T10:05:00Z'}]}").getAsJsonObject();
        // The chat is added under the same lock the tests take when they read the store back.
        synchronized (backend.store()) {
            backend.store().getAsJsonArray("chats").add(chat);
        }
        // The system property carries the stub's URL to ApiClient; tearDown clears it so no other
        // test class reaches a stopped stub.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        BelritoApplication app = BelritoApplication.instance;
        savedClient = app.apiClient;
        app.apiClient = new ApiClient();
        // A token the stub accepts; tests that need a failing request replace it with "expired".
        app.accessToken = PushMessageTest.token();
        // This email equals the seeded chat's visitorId.
        app.preferences.edit().putString("email", "ann@belrito.test").commit();
    }

    @After
    public void tearDown() {
        BelritoApplication app = BelritoApplication.instance;
        app.apiClient = savedClient;
        app.accessToken = null;
        // The closed-chat test empties this list; a fresh one keeps the next test from starting
        // with its leftovers.
        app.chatEntries = new ArrayList<>();
        app.preferences.edit().remove("email").commit();
        // Empties the basket that the basket-button test fills.
        app.saveBasket(new LinkedHashMap<>());
        System.clearProperty(ApiClient.BASE_PATH_PROPERTY);
        backend.stop();
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 2000 pixels; without a layout pass the
     * RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
     */
    private static void layout(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    /**
     * Opens chat c1 in "main" mode, waits until both seeded messages are loaded, then lays out the
     * list so rows can be fetched by position.
     */
    private MessageScreenActivity openChat() throws Exception {
        Intent intent = new Intent().putExtra("type", "main").putExtra("chatId", "c1");
        MessageScreenActivity chat = Robolectric.buildActivity(MessageScreenActivity.class, intent).setup().get();
        StorefrontRun.await(() -> chat.messages.size() == 2);
        layout(chat.messagesRecyclerView);
        return chat;
    }

    @Test
    public void theChatListShowsTheVisitorsChatsAndOneOpens() throws Exception {
        ChatListScreen screen = Robolectric.buildActivity(ChatListScreen.class).setup().get();
        // One row is expected, the single seeded chat.
        StorefrontRun.await(() -> screen.chatListAdapter.getItemCount() == 1);
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        layout(screen.chatList);
        View row = screen.chatList.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the last message, which is the agent's OFFER, not the visitor's earlier
        // question.
        assertEquals(OFFER, ((TextView) row.findViewById(R.id.chatLastMessage)).getText().toString());

        row.performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the next one from that record.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("chatId"));
    }

    @Test
    public void aChatLoadsAndATypedMessageIsSent() throws Exception {
        MessageScreenActivity chat = openChat();
        assertEquals(View.GONE, chat.loadingView.getVisibility());
        assertEquals("Is it in stock?", chat.messages.get(0).text);

        chat.messageInput.setText("Can I have it in blue?");
        chat.sendButton.performClick();
        StorefrontRun.await(() -> chat.messages.size() == 3);
        // The input is cleared after a successful send, and the new message becomes the third
        // entry after the two loaded ones.
        assertEquals("", chat.messageInput.getText().toString());
        assertEquals("Can I have it in blue?", chat.messages.get(2).text);
        // The stub has kept the message too: three messages in c1, the last one sent as VISITOR.
        synchronized (backend.store()) {
            JsonArray kept = backend.store().getAsJsonArray("chats").get(0).getAsJsonObject().getAsJsonArray("messages");
            assertEquals(3, kept.size());
            assertEquals("VISITOR", kept.get(2).getAsJsonObject().get("senderType").getAsString());
        }
    }

    @Test
    public void aSendToAClosedChatEndsItAndOtherFailuresSayAnErrorOccurred() throws Exception {
        // The list screen is opened first and kept alive so the test can watch it react when the
        // chat is closed.
        ChatListScreen list = Robolectric.buildActivity(ChatListScreen.class).setup().get();
        StorefrontRun.await(() -> list.chatListAdapter.getItemCount() == 1);
        MessageScreenActivity chat = openChat();
        // A send to the id "gone", which no seeded chat has, must end the chat: the screen
        // finishes, the application's chat entries are emptied, and the still-open list drops to
        // zero rows and shows its empty view.
        chat.sendMessage("gone", "Hello?", null);
        StorefrontRun.await(chat::isFinishing);
        assertTrue(BelritoApplication.instance.chatEntries.isEmpty());
        StorefrontRun.await(() -> list.chatListAdapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        chat = openChat();
        // With the "expired" token the send fails in another way; the test expects an error dialog
        // and a send button that is enabled again, so the visitor can retry.
        BelritoApplication.instance.accessToken = "expired";
        chat.sendMessage("Hello?");
        StorefrontRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(chat.sendButton.isEnabled());
    }

    @Test
    public void aFailedLoadOffersATryAgainThatLoadsTheChat() throws Exception {
        // Keeps the good token to restore it before the retry.
        String token = BelritoApplication.instance.accessToken;
        BelritoApplication.instance.accessToken = "expired";
        Intent intent = new Intent().putExtra("type", "main").putExtra("chatId", "c1");
        // Built with an "expired" token, so the first load fails: a dialog shows, the loading view
        // is hidden and no messages are kept.
        MessageScreenActivity chat = Robolectric.buildActivity(MessageScreenActivity.class, intent).setup().get();
        StorefrontRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, chat.loadingView.getVisibility());
        assertTrue(chat.messages.isEmpty());

        // The good token goes back before Try again is clicked, so the repeated load can succeed.
        BelritoApplication.instance.accessToken = token;
        assertTrue(ViewTexts.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                chat.getString(R.string.application_alert_button_title_try_again)));
        // Runs main-looper tasks scheduled within the next 600 ms, so work posted with a short
        // delay after the click has run before the wait for both messages.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        StorefrontRun.await(() -> chat.messages.size() == 2);
    }

    @Test
    public void aMessagesProductPhotoLinkAndBasketItemOpenTheirScreens() throws Exception {
        // Opening a product goes through the storefront, so a storefront stub runs for this test
        // only and is stopped in finally even when an assertion fails.
        StorefrontStub storefront = StorefrontRun.start();
        try {
            MessageScreenActivity chat = openChat();
            View productRow = chat.messagesRecyclerView.findViewHolderForAdapterPosition(0).itemView;
            // Row 0 is m1, whose content is a product gid, so its product button is shown.
            assertEquals(View.VISIBLE, productRow.findViewById(R.id.messageProductButton).getVisibility());
            productRow.findViewById(R.id.messageProductButton).performClick();
            // The dialog is captured right after the click; the intent is read only once the
            // dialog has closed.
            Dialog loading = ShadowDialog.getLatestDialog();
            StorefrontRun.await(() -> !loading.isShowing());
            Intent product = shadowOf(chat).getNextStartedActivity();
            // The product screen receives the decoded gid from m1's content.
            assertEquals("gid://shopify/Product/1001", product.getStringExtra("productId"));

            View photoRow = chat.messagesRecyclerView.findViewHolderForAdapterPosition(1).itemView;
            // Row 1 is m2; tapping its attachment opens the photo screen with the attachment URL.
            photoRow.findViewById(R.id.messagePhoto).performClick();
            Intent photo = shadowOf(chat).getNextStartedActivity();
            assertEquals(Theme2ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals("https://cdn.belrito.test/chat/shirt.png", photo.getStringExtra("photoUrl"));
        } finally {
            StorefrontRun.stop(storefront);
        }
    }

    @Test
    public void aLinkOpensInTheAppAndABasketItemGoesToTheBasket() throws Exception {
        MessageScreenActivity chat = openChat();
        // Row 1 is the agent's message m2, which has a link in its text and a variant as its
        // content.
        View row = chat.messagesRecyclerView.findViewHolderForAdapterPosition(1).itemView;

        // The link button opens the URL taken from the message text inside the app, not in a
        // browser.
        row.findViewById(R.id.messageLinkButton).performClick();
        Intent link = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonShowcaseUrlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://belrito-test.myshopify.com/pages/sizes", link.getStringExtra("url"));

        // One tap puts quantity 1 of m2's variant into the basket and then opens the basket
        // screen.
        row.findViewById(R.id.messageBasketButton).performClick();
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.getBasketItems().get("gid://shopify/ProductVariant/1001001"));
        Intent basket = shadowOf(chat).getNextStartedActivity();
        assertNotNull(basket);
        assertEquals(CommonBasketActivity.class.getName(), basket.getComponent().getClassName());
    }
}
