package testsupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import analytics.ProductMapper;
import app.shopify.ApiModels;
import io.realm.Realm;
import model.CartItem;
import model.CurrencyInfo;
import model.ProductItem;
import model.Settings2;

/**
 * State a test stores, built as the app builds it: products (and their variants, the basket's
 * lines) as the product lists map the Storefront's answer, the shop's country as set-up's currency
 * step maps it, settings through the setters set-up stores them with.
 */
public final class Mapped {

    /** The variant of the shirt that the basket tests buy (product 1001 of the Storefront stand-in). */
    public static final String SHIRT = "gid://shopify/ProductVariant/1001001";

    private Mapped() {
    }

    /** Replaces the stored settings, basket lines and products with {@link #settings()} and the shirt at $39. */
    public static void storeShirt() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(Settings2.class);
            r.delete(CartItem.class);
            r.delete(ProductItem.class);
            r.copyToRealm(settings());
            r.copyToRealm(product("p1", "Shirt", 39.0, SHIRT));
        });
    }

    /**
     * A Storefront product with one variant of each of {@code variantIds}, each at {@code price}
     * dollars, as the product lists map it; storing it stores its variants.
     */
    public static ProductItem product(String id, String title, double price, String... variantIds) {
        String amount = String.format(Locale.US, "{amount:'%.2f',currencyCode:'USD'}", price);
        JsonObject json = JsonParser.parseString("{id:'" + id + "',title:'" + title + "',priceRange:{minVariantPrice:"
                + amount + "}}").getAsJsonObject();
        JsonArray edges = new JsonArray();
        for (String variantId : variantIds) {
            edges.add(JsonParser.parseString("{node:{id:'" + variantId + "',price:" + amount + "}}"));
        }
        JsonObject variants = new JsonObject();
        variants.add("edges", edges);
        json.add("variants", variants);
        return ProductMapper.toProductItem(new ApiModels.ProductItem(json));
    }

    /** The shop's country, the United States in dollars, as set-up's currency step maps the Storefront's answer. */
    public static CurrencyInfo unitedStates() {
        return ProductMapper.toCurrencyInfo(new ApiModels.CurrencyEntry(
                JsonParser.parseString("{isoCode:'US',name:'United States',currency:{isoCode:'USD'}}").getAsJsonObject()));
    }

    /** The settings set-up stores for the app "Demo", all else as a back end leaves it unset. */
    public static Settings2 settings() {
        Settings2 settings = new Settings2();
        settings.setAppName("Demo");
        return settings;
    }
}
