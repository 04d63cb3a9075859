package com.belrito.theme3.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrito.BelritoApplication;
import com.belrito.base.model.Media;

import analytics.ShopUtils;
import io.realm.Realm;
import io.realm.RealmList;
import model.OptionValue;
import model.Product;
import model.Settings2;
import model.ThemeEntity;
import model.Variant;
import model.VariantType;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * The product screen (job 9), against the Storefront stand-in: a product of the test store, stored
 * as the product load leaves it, opens with its media, variants and price; the chosen variant goes
 * into the basket on add-to-cart.
 */
@RunWith(RobolectricTestRunner.class)
public class Theme3ProductDetailTest {
    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
    }

    @After
    public void tearDown() {
        // Other screens' tests expect no stored settings: take back what this test stored.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
        });
        StorefrontRun.stop(storefront);
    }

    private static Variant variant(String id, double price, boolean available, String size, String colour) {
        Variant variant = new Variant();
        variant.setVariantId(id);
        variant.setTitle(size + " / " + colour);
        variant.setPrice(price);
        variant.setCurrencyCode("EUR");
        variant.setAvailableForSale(available);
        RealmList<OptionValue> options = new RealmList<>();
        for (String value : new String[]{size, colour}) {
            OptionValue option = new OptionValue();
            option.setValue(value);
            options.add(option);
        }
        variant.setSelectedOptions(options);
        return variant;
    }

    /** The test store's linen shirt as the product load stores it. */
    private static Product linenShirt() {
        Product product = new Product();
        product.setId("gid://shopify/Product/1001");
        product.setTitle("Linen shirt");
        product.setCurrencyCode("EUR");
        product.setPrice(39.0);
        product.setPriceText(ShopUtils.formatCurrency(39.0, "EUR"));
        product.setAvailableForSale(true);
        product.setTags(new RealmList<>());
        product.setTagsText("summer,linen,new");
        RealmList<Media> media = new RealmList<>();
        media.add(new Media("https://cdn.belrito.test/products/linen-shirt-1.png", "IMAGE", null));
        media.add(new Media("https://cdn.belrito.test/products/linen-shirt-2.png", "IMAGE", null));
        product.setMediaList(media);
        RealmList<VariantType> types = new RealmList<>();
        for (String name : new String[]{"Size", "Color"}) {
            VariantType type = new VariantType();
            type.setName(name);
            types.add(type);
        }
        product.setVariantTypes(types);
        RealmList<Variant> variants = new RealmList<>();
        variants.add(variant("gid://shopify/ProductVariant/1001001", 39.0, true, "S", "White"));
        variants.add(variant("gid://shopify/ProductVariant/1001002", 39.0, true, "M", "White"));
        variants.add(variant("gid://shopify/ProductVariant/1001003", 42.0, false, "M", "Blue"));
        product.setVariants(variants);
        return product;
    }

    @Test
    public void productOpensAndTheChosenVariantGoesIntoTheBasket() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
            r.insertOrUpdate(linenShirt());
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                .putExtra("productId", "gid://shopify/Product/1001");
        Theme3ProductDetailActivity screen = Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Linen shirt", screen.getProductName().getText().toString());
        assertEquals(ShopUtils.formatCurrency(39.0, "EUR"), screen.getSalePrice().getText().toString());
        assertEquals(2, screen.imagePager.getAdapter().getCount());

        screen.commonVariant.selectOption(0, "M");
        assertEquals("gid://shopify/ProductVariant/1001002", screen.commonVariant.selectedVariant.getVariantId());
        screen.addToCartTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(1), BelritoApplication.instance.getCartQuantities()
                .get(ShopUtils.toVariantGid("gid://shopify/ProductVariant/1001002")));
    }
}
