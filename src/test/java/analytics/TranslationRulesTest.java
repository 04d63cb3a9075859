/*
 * Checks how translation replies are written back onto a menu without any network call.
 * JsonParser.collectMenuItems flattens the menu into a list of ProductUpdate words. A parse
 * callback is then handed a reply by hand and copies each translation, by its position, onto the
 * word and onto the menu entry it came from. One test passes JsonListParseCallback an Object array
 * whose first element is a reply with its translations under data.translations. The other passes
 * ListParseCallback a reply that holds only an error.
 */
package analytics;

import static com.belrito.theme3.activity.MainScreenData.child;
import static org.junit.Assert.assertEquals;

import com.belrito.theme3.activity.MainScreenData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import model.MenuItem;
import translation.ProductUpdate;

/** The rules translations rest on: each service's reply is read by its own parser, by position. */
@RunWith(RobolectricTestRunner.class)
public class TranslationRulesTest {

    /**
     * One parent, Bags, with one child, Belts. The collected words run parent then child, so reply
     * position 0 is Bags and position 1 is Belts.
     */
    private static List<MenuItem> menu() {
        MenuItem bags = MainScreenData.menu("m1", "CATEGORY", "Bags", 1);
        child(bags, "c1", "CATEGORY", "Belts");
        return new ArrayList<>(Collections.singletonList(bags));
    }

    @Test
    public void aLangShopReplyTranslatesTheMenuOnTheLangShopPath() throws Exception {
        List<MenuItem> menu = menu();
        ArrayList<ProductUpdate> words = JsonParser.collectMenuItems(menu);
        AtomicReference<Boolean> done = new AtomicReference<>();

        // The reply is the first element of the Object array; Sacs lands on position 0 and
        // Ceintures on position 1.
        new JsonListParseCallback(words, menu, (success, payload) -> done.set(success)).onResult(true, new Object[]{
                new JSONObject("{\"data\":{\"translations\":[{\"value\":\"Sacs\"},{\"value\":\"Ceintures\"}]}}")});

        assertEquals(Boolean.TRUE, done.get());
        assertEquals("Sacs", menu.get(0).getName());
        assertEquals("Ceintures", menu.get(0).getChildren().get(0).getName());
    }

    @Test
    public void aReplyWithoutTranslationsKeepsTheSourceTexts() throws Exception {
        List<MenuItem> menu = menu();
        ArrayList<ProductUpdate> words = JsonParser.collectMenuItems(menu);

        // The reply has an error and no translations; the callback's outcome is ignored here, and
        // only what stays stored is checked.
        new ListParseCallback(words, menu, (success, payload) -> { }).onResult(true, new JSONObject("{\"error\":\"quota\"}"));

        assertEquals("Bags", menu.get(0).getName());
        assertEquals("Belts", menu.get(0).getChildren().get(0).getName());
        // The word's translatedValue falls back to its source text rather than staying empty.
        assertEquals("Bags", words.get(0).translatedValue);
    }
}
