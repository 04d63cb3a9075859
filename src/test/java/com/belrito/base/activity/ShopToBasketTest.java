/*
 * Takes a shopper from a collection list through product screens, the basket and its checkout,
 * against the Storefront stub. setUp resets the shop country to US and USD, and stores a theme
 * mapped from the back end's default data plus a Settings2 holding that data's cart widget.
 * Helpers open and lay out a list, find a tile by title, open the product screen a tap starts,
 * open the basket and wait for its updates. Totals are read from app.checkout only after checkout
 * has been tapped, and again after each update.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;
import com.belrito.theme3.adapter.Theme3ItemListAdapter;
import com.belrito.theme3.fragment.Theme3CategoryFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import analytics.ProductMapper;
import analytics.ShopUtils;
import backend.BackendStub;
import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.ThemeConfigDTO;
import model.CartItem;
import model.CartWidget;
import model.CartWidgetSection;
import model.FeatureFlags;
import model.Product;
import model.ProductItem;
import model.Settings2;
import model.ThemeEntity;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * From a collection's product list to the basket and its checkout, against the Storefront stand-in
 * and the back end's theme and cart widget as set-up stores them: a tile opens its product with
 * its photos and stock, its quick-add button adds it; a basket row shows its price; a code typed
 * in lower case and quantity changes move the total of the checkout the basket made; the widget
 * rows show the favourite saved on the product screen; cart protection adds its variant.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopToBasketTest {

    /**
     * Collection ids known to the Storefront stub's data: SUMMER lists the shirt and the hat,
     * TROUSERS the chino trousers.
     */
    private static final String SUMMER = "gid://shopify/Collection/2001";
    private static final String TROUSERS = "gid://shopify/Collection/2002";
    /**
     * The hat's single variant; the cart protection test also expects this variant to be the one
     * the switch adds.
     */
    private static final String HAT = "gid://shopify/ProductVariant/1003001";

    private StorefrontStub storefront;
    private final BelritoApplication app = BelritoApplication.instance;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // Checkout, basket and recently viewed list live on the shared application, so they are
        // cleared before each test as well as after it.
        app.setCheckout(null);
        app.clearCart();
        app.setRecentlyViewedProducts(new ArrayList<>());
        // The shop's country, as set-up keeps it from the store's answer.
        app.countryCurrency = new model.CurrencyInfo();
        // Prices are formatted and checked in USD, so the country currency is set by hand here.
        app.countryCurrency.code = "US";
        app.countryCurrency.currencyCode = "USD";
        // Reads the same default data file the back-end stub serves and keeps its initialData
        // object.
        JsonObject initialData = JsonParser.parseString(new String(Files.readAllBytes(BackendStub.DEFAULT_DATA.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("initialData");
        // The store's theme has no secondary colour.
        JsonObject theme = initialData.getAsJsonObject("theme");
        // The key is removed from the parsed JSON before Gson maps it to ThemeConfigDTO, so the
        // stored ThemeEntity has no secondary colour.
        theme.remove("secondaryColor");
        ThemeEntity themeEntity = ProductMapper.toTheme(new com.google.gson.Gson().fromJson(theme, ThemeConfigDTO.class), "app");
        // The cart widget of the back end's application data, as set-up stores it.
        JsonObject widget = initialData.getAsJsonObject("application").getAsJsonObject("cartWidget");
        CartWidget cartWidget = new CartWidget();
        cartWidget.setEnabled(widget.get("enabled").getAsBoolean());
        RealmList<CartWidgetSection> sections = new RealmList<>();
        // Copies the type, title and position of every section in file order; a section missing
        // one of these keys would throw on its getter.
        for (com.google.gson.JsonElement entry : widget.getAsJsonArray("sections")) {
            CartWidgetSection section = new CartWidgetSection();
            section.setSectionType(entry.getAsJsonObject().get("type").getAsString());
            section.setTitle(entry.getAsJsonObject().get("title").getAsString());
            section.setPosition(entry.getAsJsonObject().get("position").getAsInt());
            sections.add(section);
        }
        cartWidget.setSections(sections);
        Settings2 settings = new Settings2();
        settings.setCartWidget(cartWidget);
        // Both rows are written in one transaction; tearDown deletes them with the other model
        // rows.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.copyToRealmOrUpdate(themeEntity);
            r.copyToRealmOrUpdate(settings);
        });
    }

    @After
    public void tearDown() {
        app.setCheckout(null);
        app.clearCart();
        app.discountCodes.clear();
        app.countryCurrency = null;
        app.setRecentlyViewedProducts(new ArrayList<>());
        // Removes the integrations flag, the saved favourites list and saved checkout ids, so a
        // favourite or cart protection set in one test does not reach the next; commit writes at
        // once.
        app.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).remove("favoriteteList").remove("checkoutIds").commit();
        // isUpdating is static, so a test that stops mid-update would otherwise leave awaitUpdated
        // in the next test waiting on it.
        CommonBasketActivity.isUpdating = false;
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
            r.delete(Product.class);
            r.delete(ProductItem.class);
            r.delete(CartItem.class);
        });
        StorefrontRun.stop(storefront);
    }

    /** Opens the product list of {@code collection} and waits for its products. */
    private static Theme3CategoryFragment openList(String collection) throws Exception {
        // The fragment is hosted in a bare BelritoBaseActivity under android.R.id.content;
        // commitNow adds it synchronously, so its views exist on return.
        BelritoBaseActivity host = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        Theme3CategoryFragment fragment = new Theme3CategoryFragment();
        Bundle args = new Bundle();
        args.putString("from", "CATEGORY");
        args.putString("categoryId", collection);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Loading counts as done only when the adapter exists, holds items and the progress bar is
        // hidden; all three together avoid reading a half-filled list.
        StorefrontRun.await(() -> fragment.adapter != null && fragment.adapter.getItemCount() > 0
                && fragment.progressBar.getVisibility() == View.GONE);
        // Laying the list out binds its view holders; findViewHolderForAdapterPosition returns
        // null for a position without a bound holder.
        layout(fragment.recyclerView);
        return fragment;
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 6000 pixel box, tall enough that rows far down, such as the basket's
        // widget rows, are bound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }

    /** The tile of the product titled {@code title}. */
    private static View tile(Theme3CategoryFragment list, String title) {
        // Finds the adapter position by title, then takes that position's bound view, so the list
        // must have been laid out. An unknown title fails the test with its name.
        ArrayList<ProductItem> items = ((Theme3ItemListAdapter) list.adapter).items;
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                return list.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** Taps the tile of {@code title} and opens the screen that tap started. */
    private static Theme3ProductDetailActivity openProduct(Theme3CategoryFragment list, String title) {
        tile(list, title).performClick();
        // getNextStartedActivity pops the intent the tap recorded. The class check proves the tap
        // led to the product screen, and the same intent, with its extras, builds that screen.
        Intent opened = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(Theme3ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(Theme3ProductDetailActivity.class, opened).setup().get();
    }

    private static CommonBasketActivity openBasket() {
        CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        // Laid out at once, so the first rows can be read without waiting.
        layout(basket.recyclerView);
        return basket;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void awaitUpdated(CommonBasketActivity basket) throws Exception {
        // Waits for the static update flag to clear and the progress overlay to hide, then lays
        // the list out again so rows show the new quantities and prices.
        StorefrontRun.await(() -> !CommonBasketActivity.isUpdating && basket.progressLayout.getVisibility() == View.GONE);
        layout(basket.recyclerView);
    }

    private String checkoutTotal() {
        // The amount is a string with two decimals, e.g. 19.50, so totals are compared as text.
        return app.checkout.getTotalPrice().getAmount();
    }

    /** Taps checkout; the basket makes its checkout on the store and goes on to the checkout screen. */
    private void checkout(CommonBasketActivity basket) throws Exception {
        basket.checkoutButton.performClick();
        // peek waits without taking the intent; the get below takes it, so later peeks see only
        // newer starts.
        StorefrontRun.await(() -> shadowOf(basket).peekNextStartedActivity() != null);
        assertEquals(ShopUtils.getActivityClass("checkout", false).getName(),
                shadowOf(basket).getNextStartedActivity().getComponent().getClassName());
        // Waiting here lets app.checkout settle before checkoutTotal reads it.
        awaitUpdated(basket);
    }

    @Test
    public void aTileOpensItsProductWithItsPhotosAndStockAndTheBasketRowShowsItsPrice() throws Exception {
        Theme3CategoryFragment list = openList(SUMMER);
        // Opening a product does not add it; the basket stays empty until add-to-cart is tapped.
        Theme3ProductDetailActivity product = openProduct(list, "Linen shirt");
        assertTrue(app.basketItems.isEmpty());
        // The shirt's two photos give the image pager two pages.
        assertEquals(2, product.imagePager.getAdapter().getCount());
        // Options are chosen by index, 0 for size and 1 for colour. M with Blue leaves add-to-cart
        // disabled; M with White enables it, and one tap adds variant 1001002 once.
        product.commonVariant.selectOption(0, "M");
        product.commonVariant.selectOption(1, "Blue");
        assertFalse(product.addToCartTv.isEnabled());
        product.commonVariant.selectOption(1, "White");
        product.addToCartTv.performClick();
        assertEquals(Integer.valueOf(1), app.basketItems.get("gid://shopify/ProductVariant/1001002"));

        // The quick-add button of a one-variant product puts it straight into the basket.
        tile(list, "Straw hat").findViewById(R.id.quickAddToCartTv).performClick();
        // The quick add starts no screen: a null next intent shows the user stays on the list.
        assertEquals(Integer.valueOf(1), app.basketItems.get(HAT));
        assertNull(shadowOf(list.getActivity()).getNextStartedActivity());

        CommonBasketActivity basket = openBasket();
        // Row 0 is the shirt, the first item added, and its price shows 39.00 formatted as USD.
        View shirt = basket.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(ShopUtils.formatCurrency(39.0, "USD"), text(shirt, R.id.price));
    }

    @Test
    public void aLowerCaseCodeAndQuantityChangesMoveTheTotalOfTheBasketsCheckout() throws Exception {
        tile(openList(SUMMER), "Straw hat").findViewById(R.id.quickAddToCartTv).performClick();
        CommonBasketActivity basket = openBasket();
        // Checkout must run before a total is read; one hat comes to 19.50.
        checkout(basket);
        assertEquals("19.50", checkoutTotal());

        basket.findViewById(R.id.discountCodeButton).performClick();
        // Typed in lower case; the code ends up stored upper-cased as WELCOME10, and once it is
        // applied no code is left pending.
        basket.discountCodeInput.setText("welcome10");
        basket.applyDiscountButton.performClick();
        StorefrontRun.await(() -> app.discountCodes.contains("WELCOME10"));
        awaitUpdated(basket);
        assertNull(app.getPendingDiscountCodes());
        // 17.55 is 19.50 less 10%: 19.50 × 0.9.
        assertEquals("17.55", checkoutTotal());

        // +1, then a typed quantity (in the theme's dialog): the rows answer after each update.
        basket.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plus).performClick();
        // After +1 there are two hats: 39.00 × 0.9 = 35.10.
        awaitUpdated(basket);
        assertEquals("35.10", checkoutTotal());
        basket.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amount).performClick();
        // Tapping the amount opens the theme's quantity dialog, taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEt)).setText("3");
        dialog.findViewById(R.id.dialogApplyBtn).performClick();
        awaitUpdated(basket);
        assertEquals(Integer.valueOf(3), app.basketItems.get(HAT));
        // Three hats: 58.50 × 0.9 = 52.65. The basket's own total text shows the same figure, and
        // a second checkout keeps it.
        assertEquals("52.65", checkoutTotal());
        assertTrue(basket.totalPriceTv.getText().toString().contains("52.65"));
        checkout(basket);
        assertEquals("52.65", checkoutTotal());
    }

    @Test
    public void theWidgetRowsShowTheFavouriteSavedOnTheProductScreen() throws Exception {
        // The chinos go into the basket; the shirt below is only marked as a favourite, not added.
        openProduct(openList(TROUSERS), "Chino trousers").addToCartTv.performClick();
        openProduct(openList(SUMMER), "Linen shirt").findViewById(R.id.favoriteLv).performClick();

        CommonBasketActivity basket = openBasket();
        View favourites = null;
        // Position 0 is the chino row and widget rows follow; the last row titled with the
        // favourites string is kept. If none matches, favourites stays null and the next line
        // fails.
        for (int i = 1; i < basket.adapter.getItemCount(); i++) {
            View row = basket.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            if (basket.getString(R.string.my_profile_action_button_title_my_favorites).equals(text(row, R.id.widgetTitleTv))) {
                favourites = row;
            }
        }
        RecyclerView strip = favourites.findViewById(R.id.widgetRv);
        // The strip holds one product, the favourited shirt, and must be laid out before its row
        // can be read.
        assertEquals(1, strip.getAdapter().getItemCount());
        layout(strip);
        assertEquals("Linen shirt", text(strip.findViewHolderForAdapterPosition(0).itemView, R.id.productTitle));
    }

    @Test
    public void cartProtectionAddsItsVariantAndTheCheckoutTotalGrowsByItsPrice() throws Exception {
        // Turns cart protection on with product 1003, the straw hat, through the integrations flag
        // in preferences.
        app.preferences.edit().putString(FeatureFlags.KEY_INTEGRATIONS,
                "{cartprotection:{active:true,productId:'gid://shopify/Product/1003'}}").commit();
        openProduct(openList(SUMMER), "Linen shirt").addToCartTv.performClick();
        CommonBasketActivity basket = openBasket();
        checkout(basket);
        // Only the shirt is in the checkout, so the total is 39.00.
        assertEquals("39.00", checkoutTotal());

        // Turning the switch on adds one hat variant at once, before the update finishes; the
        // total becomes 39.00 + 19.50 = 58.50. Turning it off removes the variant, and the total
        // returns to 39.00.
        basket.cartProtectionSwitch.performClick();
        assertEquals(Integer.valueOf(1), app.basketItems.get(HAT));
        awaitUpdated(basket);
        assertEquals("58.50", checkoutTotal());
        basket.cartProtectionSwitch.performClick();
        assertFalse(app.basketItems.containsKey(HAT));
        awaitUpdated(basket);
        assertEquals("39.00", checkoutTotal());
    }
}
