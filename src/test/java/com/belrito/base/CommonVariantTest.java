/*
 * Drives CommonVariant's option selection on a three-variant shirt and checks the chosen variant,
 * the price, stock and add-to-cart views, and the EventBus event posted. JUnit makes a new
 * instance for each test, which registers on the default EventBus in setUp so its two subscriber
 * methods record the latest select or deselect event. Each test builds the product with shirt(),
 * wraps it with selector(), and then calls refreshSelection or selectOption.
 */
package com.belrito.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.ShopUtils;
import events.VariantDeselectEvent;
import events.VariantSelectEvent;
import io.realm.RealmList;
import model.OptionValue;
import model.Product;
import model.Variant;
import model.VariantType;

/** The variant selector of the product screens: choosing option values switches the variant shown. */
@RunWith(RobolectricTestRunner.class)
public class CommonVariantTest {
    /**
     * Starts null in each test because each test has its own instance. Every event overwrites it,
     * so assertions see only the most recent one.
     */
    private Object lastEvent;
    /**
     * These three views are made in selector() and put in place of the selector's own, so tests
     * can read the text and enabled state that selection wrote.
     */
    private BelritoTextView priceTv;
    private BelritoTextView stockTv;
    private BelritoTextView addToCartTv;

    /**
     * With EventBus's default posting thread mode this runs inside the post itself, so assertions
     * can read lastEvent as soon as selectOption returns.
     */
    @Subscribe
    public void onSelect(VariantSelectEvent event) {
        lastEvent = event;
    }

    @Subscribe
    public void onDeselect(VariantDeselectEvent event) {
        lastEvent = event;
    }

    @Before
    public void setUp() {
        // Unregistering in tearDown stops the shared default bus from delivering later tests'
        // events to this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a variant in memory, never copied into a Realm, priced in EUR. Its selected option
     * values keep the order of values: in these tests index 0 is the size and index 1 is the
     * colour, matching the indexes selectOption is called with.
     */
    private static Variant variant(String id, double price, boolean available, String... values) {
        Variant variant = new Variant();
        variant.setVariantId(id);
        variant.setPrice(price);
        variant.setCurrencyCode("EUR");
        variant.setAvailableForSale(available);
        RealmList<OptionValue> options = new RealmList<>();
        for (String value : values) {
            OptionValue option = new OptionValue();
            option.setValue(value);
            options.add(option);
        }
        variant.setSelectedOptions(options);
        return variant;
    }

    /**
     * Size and Colour options with three variants: S/Red at 10.0 and M/Red at 12.0 are for sale,
     * and M/Blue at 12.5 is not. There is no L variant and no S/Blue.
     */
    private static Product shirt() {
        Product product = new Product();
        RealmList<VariantType> types = new RealmList<>();
        for (String name : new String[]{"Size", "Colour"}) {
            VariantType type = new VariantType();
            type.setName(name);
            types.add(type);
        }
        product.setVariantTypes(types);
        RealmList<Variant> variants = new RealmList<>();
        variants.add(variant("v-s-red", 10.0, true, "S", "Red"));
        variants.add(variant("v-m-red", 12.0, true, "M", "Red"));
        variants.add(variant("v-m-blue", 12.5, false, "M", "Blue"));
        product.setVariants(variants);
        return product;
    }

    private CommonVariant selector(Product product) {
        Context context = RuntimeEnvironment.getApplication();
        CommonVariant selector = new CommonVariant(context, product);
        priceTv = new BelritoTextView(context);
        stockTv = new BelritoTextView(context);
        addToCartTv = new BelritoTextView(context);
        selector.salePriceTv = priceTv;
        selector.variantQuantityTv = stockTv;
        selector.addToCartTv = addToCartTv;
        return selector;
    }

    @Test
    public void choosingValuesSwitchesTheVariant() {
        CommonVariant selector = selector(shirt());
        // With nothing chosen yet, refreshSelection is expected to settle on v-s-red, the first
        // variant listed, and to post a select event.
        selector.refreshSelection();
        assertEquals("v-s-red", selector.selectedVariant.getVariantId());
        assertEquals(ShopUtils.formatCurrency(10.0, "EUR"), priceTv.getText().toString());
        assertTrue(lastEvent instanceof VariantSelectEvent);

        // Red stays chosen from the first selection, so setting the size to M matches M/Red. The
        // price becomes 12.0 and a new select event carries that variant.
        selector.selectOption(0, "M");
        assertEquals("v-m-red", selector.selectedVariant.getVariantId());
        assertEquals(ShopUtils.formatCurrency(12.0, "EUR"), priceTv.getText().toString());
        assertEquals("v-m-red", ((VariantSelectEvent) lastEvent).variant.getVariantId());
        assertTrue(addToCartTv.isEnabled());
    }

    @Test
    public void soldOutVariantCannotBeAdded() {
        CommonVariant selector = selector(shirt());
        // After M is chosen, Blue matches only the sold-out M/Blue, so isAvailable reports false.
        // Choosing it still selects the variant but disables add-to-cart and shows "Sold out".
        selector.selectOption(0, "M");
        assertFalse(selector.isAvailable(1, "Blue"));
        selector.selectOption(1, "Blue");
        assertEquals("v-m-blue", selector.selectedVariant.getVariantId());
        assertFalse(addToCartTv.isEnabled());
        assertEquals("Sold out", stockTv.getText().toString());
    }

    @Test
    public void clearingAValueLeavesNoVariant() {
        CommonVariant selector = selector(shirt());
        // No refreshSelection runs first, so picking only Red is expected to select no variant and
        // post a deselect event. The later L matches none of the three variants either.
        selector.selectOption(1, "Red");
        assertNull(selector.selectedVariant);
        assertTrue(lastEvent instanceof VariantDeselectEvent);
        selector.selectOption(0, "L");
        assertNull(selector.selectedVariant);
    }
}
