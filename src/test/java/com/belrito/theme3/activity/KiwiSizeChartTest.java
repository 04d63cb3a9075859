/*
 * Checks that the product detail screen shows the size-chart row when the size-chart integration
 * is switched on, with the row's text taken from the stored integration settings. Set-up starts
 * the storefront and services stubs and writes the integrations JSON into preferences, so it is in
 * place before any screen is built. The test stores one product with two size variants, plus empty
 * settings and theme rows, in Realm. It then opens the detail screen on that product's id and
 * waits for the size-chart row to become visible. Tear-down removes the preference and the
 * settings and theme rows, then stops both stubs.
 */
package com.belrito.theme3.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

import io.realm.Realm;
import io.realm.RealmList;
import model.FeatureFlags;
import model.OptionValue;
import model.Product;
import model.Settings2;
import model.ThemeEntity;
import model.Variant;
import model.VariantType;
import services.ServicesStub;
import storefront.StorefrontStub;
import testsupport.StorefrontRun;

/**
 * Job 9, the Kiwi size chart: with the size-chart integration on and Kiwi its provider, the product
 * screen asks the Kiwi service (its stand-in) for the product's chart and shows the size-chart link.
 */
@RunWith(RobolectricTestRunner.class)
public class KiwiSizeChartTest {
    private StorefrontStub storefront;
    private ServicesStub services;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        services = ServicesStub.start();
        // The JSON switches the integration on and carries one chart whose title, "Size guide", is
        // the text the test later expects in the size-chart label; commit() writes synchronously,
        // so the value is stored before this method returns.
        BelritoApplication.instance.preferences.edit()
                .putString(FeatureFlags.KEY_INTEGRATIONS, "{\"sizechart\":{\"active\":true,\"provider\":\"kiwi\","
                        + "\"sizeCharts\":[{\"title\":\"Size guide\"}]}}")
                .commit();
    }

    @After
    public void tearDown() {
        BelritoApplication.instance.preferences.edit().remove(FeatureFlags.KEY_INTEGRATIONS).commit();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(ThemeEntity.class);
        });
        // The stubs are stopped in the reverse order of their start in setUp.
        services.stop();
        StorefrontRun.stop(storefront);
    }

    @Test
    public void kiwiChartOfTheProductShows() throws Exception {
        Theme3ProductDetailActivity screen = open("Shirts");
        View sizeChart = screen.findViewById(R.id.sizeChartLy);
        // Visibility is polled rather than asserted at once, because the row may change after
        // setup() has returned.
        StorefrontRun.await(() -> sizeChart.getVisibility() == View.VISIBLE);
        assertEquals("Size guide", ((TextView) screen.findViewById(R.id.sizeChartTv)).getText().toString());
    }

    /**
     * Stores a product of the given type with two variants, S and M, each holding one option value
     * that matches the single "Size" variant type. It then launches the detail screen on that
     * product through the "productId" extra, and setup() runs the activity through create, start
     * and resume.
     */
    private static Theme3ProductDetailActivity open(String productType) {
        Product product = new Product();
        product.setId("gid://shopify/Product/1001");
        product.setTitle("Linen shirt");
        product.setVendor("Belrito");
        product.setProductType(productType);
        product.setCurrencyCode("EUR");
        product.setPrice(39.0);
        product.setAvailableForSale(true);
        product.setTags(new RealmList<>());
        RealmList<Variant> variants = new RealmList<>();
        for (String size : new String[]{"S", "M"}) {
            Variant variant = new Variant();
            // Gives each size its own variant id: S gets the suffix 1001001 and M gets 1001002.
            variant.setVariantId("gid://shopify/ProductVariant/100100" + (size.equals("S") ? 1 : 2));
            variant.setTitle(size);
            variant.setPrice(39.0);
            variant.setCurrencyCode("EUR");
            variant.setAvailableForSale(true);
            OptionValue option = new OptionValue();
            option.setValue(size);
            RealmList<OptionValue> options = new RealmList<>();
            options.add(option);
            variant.setSelectedOptions(options);
            variants.add(variant);
        }
        product.setVariants(variants);
        VariantType type = new VariantType();
        type.setName("Size");
        RealmList<VariantType> types = new RealmList<>();
        types.add(type);
        product.setVariantTypes(types);
        // The product, settings and theme rows are written in one transaction, so all of them
        // exist before the intent below is built.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(new Settings2());
            r.insertOrUpdate(new ThemeEntity());
            r.insertOrUpdate(product);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theme3ProductDetailActivity.class)
                .putExtra("productId", "gid://shopify/Product/1001");
        return Robolectric.buildActivity(Theme3ProductDetailActivity.class, intent).setup().get();
    }
}
