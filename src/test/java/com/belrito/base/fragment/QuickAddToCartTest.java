/*
 * Tests quick add from a product tile. The test stores a product with one Size option and two
 * variants, then passes a tile carrying the same product id to ShopUtils.addToCartOrOpen, which
 * opens the quick-add sheet under the tag "quickAddToCart". It selects size M on the sheet's
 * product state, raises the quantity once and taps add. It then checks that the basket holds only
 * variant 72, with a quantity of 2.
 */
package com.belrito.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import analytics.ShopUtils;
import io.realm.Realm;
import io.realm.RealmList;
import model.CartItem;
import model.OptionValue;
import model.Product;
import model.ProductItem;
import model.Variant;
import model.VariantType;

/**
 * Quick add from a product tile (job 15): a product with options opens the quick-add sheet, and
 * the sheet puts the chosen variant, in the chosen quantity, into the basket.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAddToCartTest {
    /**
     * Shared by the stored Product and the tile, so the sheet can find the stored product from the
     * tile's id.
     */
    private static final String PRODUCT_ID = "gid://shopify/Product/7";

    /**
     * Builds a variant that is available for sale at 10.0 EUR with exactly one selected option
     * value, so each size picks out exactly one variant.
     */
    private static Variant variant(String id, String size) {
        Variant variant = new Variant();
        variant.setVariantId(id);
        variant.setPrice(10.0);
        variant.setCurrencyCode("EUR");
        variant.setAvailableForSale(true);
        OptionValue option = new OptionValue();
        option.setValue(size);
        RealmList<OptionValue> options = new RealmList<>();
        options.add(option);
        variant.setSelectedOptions(options);
        return variant;
    }

    @Test
    public void theSheetAddsTheChosenVariantToTheBasket() {
        Product product = new Product();
        product.setId(PRODUCT_ID);
        product.setTitle("Shirt");
        VariantType size = new VariantType();
        size.setName("Size");
        RealmList<VariantType> types = new RealmList<>();
        types.add(size);
        product.setVariantTypes(types);
        RealmList<Variant> variants = new RealmList<>();
        variants.add(variant("gid://shopify/ProductVariant/71", "S"));
        variants.add(variant("gid://shopify/ProductVariant/72", "M"));
        product.setVariants(variants);
        // The sheet reads the product from Realm, so it must be stored before the tile is used.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(product));

        ProductItem tile = new ProductItem();
        tile.setId(PRODUCT_ID);
        RealmList<CartItem> tileVariants = new RealmList<>();
        // The tile's variants carry only the short ids, while the basket is later checked under
        // the full variant global id.
        for (String id : new String[]{"71", "72"}) {
            CartItem item = new CartItem();
            item.setVariantId(id);
            tileVariants.add(item);
        }
        tile.setVariants(tileVariants);
        // The basket belongs to the application instance, so it is emptied here to make the size
        // check count only this add.
        BelritoApplication.instance.getBasketItems().clear();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShopUtils.addToCartOrOpen(activity, tile, 0, new String[]{""}, "showcase");
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag can
        // see the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        QuickAddToCartBottomSheetFragment sheet = (QuickAddToCartBottomSheetFragment)
                activity.getSupportFragmentManager().findFragmentByTag("quickAddToCart");
        assertNotNull(sheet);

        // Option index 0 is the single Size type, and "M" matches only variant 72.
        sheet.productState.selectOption(0, "M");
        // One tap on plus takes the quantity from its starting value of 1 to 2, which the final
        // assertion expects.
        sheet.rootView.findViewById(R.id.plusBtn).performClick();
        sheet.addToCartButton.performClick();

        assertEquals(1, BelritoApplication.instance.getBasketItems().size());
        // The basket maps each variant global id to a quantity.
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.getBasketItems().get("gid://shopify/ProductVariant/72"));
    }
}
