/*
 * Drives ChooseVariantActivity under Robolectric against a product stored in the default Realm.
 * Set-up writes one product with two size variants, one for sale and one not, together with
 * default settings and theme rows, then empties the basket. Tear-down empties the basket again and
 * deletes the three Realm classes set-up wrote, so each test starts from the same stored state.
 * Each test opens the screen through open(), picks sizes through commonVariant, clicks the
 * quantity and add buttons, and reads the result from BelritoApplication.instance. Expected prices
 * come from ShopUtils.formatCurrency rather than literal strings, so they follow whatever that
 * formatter produces.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.ShopUtils;
import io.realm.Realm;
import io.realm.RealmList;
import model.OptionValue;
import model.Product;
import model.Settings2;
import model.ThemeEntity;
import model.Variant;
import model.VariantType;

/**
 * The choose-variant sheet (job 9): the chosen variant's price and availability show, the quantity
 * steps (never below one) and "add" puts that many of the variant in the basket.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseVariantActivityTest {
    /**
     * The same id is stored by setUp, passed as the "productId" extra by open() and expected on
     * the photo viewer's intent.
     */
    private static final String PRODUCT = "gid://shopify/Product/1002";

    @Before
    public void setUp() {
        // The product's price text is formatted from 59.0, the price of the "30" variant.
        Product product = new Product();
        product.setId(PRODUCT);
        product.setTitle("Chino trousers");
        product.setPriceText(ShopUtils.formatCurrency(59.0, "EUR"));
        product.setImageUrl("https://cdn.belrito.test/products/chino-1.png");
        RealmList<VariantType> types = new RealmList<>();
        VariantType type = new VariantType();
        type.setName("Size");
        types.add(type);
        product.setVariantTypes(types);
        RealmList<Variant> variants = new RealmList<>();
        // Size "30" at 59.0 is for sale and size "32" at 64.0 is not. The first test needs this
        // split to see the add button turn on and off, and the second test needs "30" to be the
        // first available size.
        variants.add(variant("gid://shopify/ProductVariant/1002001", "30", 59.0, true));
        variants.add(variant("gid://shopify/ProductVariant/1002002", "32", 64.0, false));
        product.setVariants(variants);
        // The default-constructed Settings2 and ThemeEntity rows are written in the same
        // transaction as the product; no test asserts anything about their content.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
            r.insertOrUpdate(product);
        });
        // Emptying the basket here means every quantity asserted later comes only from that test's
        // own clicks.
        BelritoApplication.instance.clearCart();
    }

    @After
    public void tearDown() {
        // The basket is emptied before the rows are deleted, so the next test's insertOrUpdate
        // never merges with leftovers.
        BelritoApplication.instance.clearCart();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
            r.delete(Product.class);
        });
    }

    /**
     * The variant's title and its single selected option both equal the size, so selectOption(0,
     * size) on the only option type, "Size", can match it. Every variant is priced in EUR.
     */
    private static Variant variant(String id, String size, double price, boolean available) {
        Variant variant = new Variant();
        variant.setVariantId(id);
        variant.setTitle(size);
        variant.setPrice(price);
        variant.setCurrencyCode("EUR");
        variant.setAvailableForSale(available);
        RealmList<OptionValue> options = new RealmList<>();
        OptionValue option = new OptionValue();
        option.setValue(size);
        options.add(option);
        variant.setSelectedOptions(options);
        return variant;
    }

    /**
     * setup() runs create, start and resume, so the views and commonVariant are ready when the
     * activity is returned.
     */
    private static ChooseVariantActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseVariantActivity.class)
                .putExtra("productId", PRODUCT);
        return Robolectric.buildActivity(ChooseVariantActivity.class, intent).setup().get();
    }

    @Test
    public void chosenVariantGoesIntoTheBasketQuantityTimes() {
        ChooseVariantActivity screen = open();
        TextView price = screen.findViewById(R.id.productPrice);
        TextView add = screen.findViewById(R.id.addToCartBtn);

        // Choosing "32" shows 64.0 formatted and disables add, because that variant is not for
        // sale. Switching back to "30" restores 59.0 and enables add.
        screen.commonVariant.selectOption(0, "32");
        assertEquals(ShopUtils.formatCurrency(64.0, "EUR"), price.getText().toString());
        assertFalse(add.isEnabled());
        screen.commonVariant.selectOption(0, "30");
        assertEquals(ShopUtils.formatCurrency(59.0, "EUR"), price.getText().toString());
        assertTrue(add.isEnabled());

        // Starting from a quantity of one, plus, plus and minus give 1 + 1 + 1 - 1 = 2.
        screen.findViewById(R.id.plusBtn).performClick();
        screen.findViewById(R.id.plusBtn).performClick();
        screen.findViewById(R.id.minusBtn).performClick();
        assertEquals("2", screen.quantityTextView.getText().toString());
        add.performClick();

        // The basket is keyed by variant id, so the two items land under the "30" variant's id and
        // not under the product id. The screen then returns RESULT_OK and finishes.
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getCartQuantities().get("gid://shopify/ProductVariant/1002001"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quantityStopsAtOneAndNothingIsAddedWithoutAChoice() {
        ChooseVariantActivity screen = open();
        // Minus at the starting quantity of one leaves it at one, the lower bound.
        screen.findViewById(R.id.minusBtn).performClick();
        assertEquals("1", screen.quantityTextView.getText().toString());
        // The first available size comes chosen; choosing it again clears the choice.
        screen.commonVariant.selectOption(0, "30");
        // With no variant chosen, add stores nothing: the lookup gives null rather than zero, and
        // the screen stays open.
        screen.findViewById(R.id.addToCartBtn).performClick();
        assertNull(BelritoApplication.instance.getCartQuantities().get("gid://shopify/ProductVariant/1002001"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePhotoOpensTheViewerAndCloseSlidesTheSheetAway() {
        ChooseVariantActivity screen = open();
        // Tapping the photo starts CommonShowPhotoActivity and passes it the same productId extra.
        screen.findViewById(R.id.productImage).performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(PRODUCT, photo.getStringExtra("productId"));

        screen.closeButton.performClick();
        // Close first slides the sheet away. Advancing the main looper by 400 ms lets that slide
        // run before the activity is checked for finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }
}
