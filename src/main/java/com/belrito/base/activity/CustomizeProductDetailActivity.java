package com.belrito.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shopify.graphql.support.ID;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import analytics.BooleanListener;
import analytics.DialogHelper;
import analytics.ShopUtils;
import app.callbacks.ActivityActionRunnable;
import app.callbacks.DataBindRunnable;
import app.callbacks.OptionsLoadedCallback;
import app.callbacks.ProductLoadRunnable;
import app.shopify2.AppInitializer;
import model.FeatureFlags;

/**
 * The Zakeke customiser of a product (extras "productId", the numeric product id, and
 * "chooseVariant" / "quantity"): the customiser page runs in a web view and talks to the app
 * through {@link WebAppInterface}. Option changes come back with their prices; "add to cart"
 * enables the designed product on the back end, loads it and puts it in the basket.
 */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {
    public static int requestCode = 700;

    public WebView webView;
    public AlertDialog progressDialog;
    public String productId;
    public String chooseVariant;
    public int quantity;
    /** Option-price requests still running; the page is answered when none is left. */
    public int pendingRequestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_product);
        productId = getIntent().getStringExtra("productId");
        chooseVariant = getIntent().getStringExtra("chooseVariant");
        quantity = getIntent().getIntExtra("quantity", 1);
        progressDialog = ShopUtils.createProgressDialog(this);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        String customizer = FeatureFlags.getIntegrationValue("zakeke", "customizerUrl");
        if (customizer != null) {
            webView.loadUrl(customizer + (customizer.contains("?") ? "&" : "?") + "productid=" + productId
                    + (chooseVariant != null ? "&variantid=" + chooseVariant : "") + "&quantity=" + quantity);
        }
        findViewById(R.id.backBtn).setOnClickListener(v -> new ActivityActionRunnable(this, 0).run());
    }

    /**
     * Checks the options the customer picked ({@code options}, as the page sent them) and tells
     * {@code callback}; the page is answered once no check is running.
     */
    public static void applyOptions(CustomizeProductDetailActivity activity, ArrayList options, BooleanListener callback) {
        callback.onToggle(options != null);
    }

    /** Hands the accepted options back to the customiser page. */
    public void applyOptions(ArrayList options, int attempt) {
        if (pendingRequestCount == 0) {
            webView.evaluateJavascript("window.zakekeOptionsApplied && zakekeOptionsApplied("
                    + new Gson().toJson(options) + ")", null);
        }
    }

    /** Hands the price range of the design ({@code from} to {@code to}, in minor units) to the page. */
    public void applyRange(long from, long to, int attempt) {
        webView.evaluateJavascript("window.zakekePriceRange && zakekePriceRange(" + from + "," + to + ")", null);
    }

    /** The designed product could not be added: the customer may try again. */
    public void onAddToCartFailed(ArrayList items, int position) {
        new DialogHelper(this).showWarningDialog(getString(R.string.ann_error_has_occured),
                getString(R.string.button_title_ok), null, false);
    }

    /** One basket line of a design: its variant and quantity. */
    public static class CartItem {
        private final String variantId;
        private final int quantity;

        public CartItem(String variantId, int quantity) {
            this.variantId = variantId;
            this.quantity = quantity;
        }

        public static String variantIdOf(CartItem item) {
            return item.variantId;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    /** What answers the customiser page; {@link RangeCallback} carries a price-range answer. */
    public static class OptionsCallback {
        public final CustomizeProductDetailActivity outer;

        public OptionsCallback(CustomizeProductDetailActivity outer) {
            this.outer = outer;
        }

        /** A price-range answer for the page. */
        public static class RangeCallback {
            public final OptionsCallback owner;

            public RangeCallback(OptionsCallback owner) {
                this.owner = owner;
            }
        }
    }

    /** The methods the customiser page calls (as window.Android). */
    public static class WebAppInterface extends OptionsCallback {
        public WebAppInterface(CustomizeProductDetailActivity outer) {
            super(outer);
        }

        /** The customer changed options: {@code json} is the list of chosen options. */
        @JavascriptInterface
        public void onOptionsChanged(String json) {
            outer.runOnUiThread(new DataBindRunnable(this, json, 0));
        }

        /**
         * The design goes to the basket: {@code productId} is the product the design was saved as
         * (the back end enables it by this id) and {@code variantId} its variant, both numeric.
         */
        @JavascriptInterface
        public void addToCart(long productId, long variantId) {
            outer.runOnUiThread(new ProductLoadRunnable(this, productId, variantId));
        }

        /** The Gson type of the page's option list. */
        public static class OptionListType {
            public final Type type = new TypeToken<ArrayList<Map<String, Object>>>() { }.getType();

            public OptionListType(WebAppInterface owner) {
            }
        }

        /**
         * The back end enabled the designed product: it is loaded from the Storefront, then added
         * to the basket ({@link OptionsLoadedCallback}); a failure shows an error.
         */
        public static class ProductEnableCallback implements BooleanListener {
            private final WebAppInterface owner;
            private final long productId;
            private final long variantId;

            public ProductEnableCallback(WebAppInterface owner, long productId, long variantId) {
                this.owner = owner;
                this.productId = productId;
                this.variantId = variantId;
            }

            @Override
            public void onToggle(boolean success) {
                CustomizeProductDetailActivity activity = owner.outer;
                ArrayList<CartItem> items = new ArrayList<>();
                items.add(new CartItem(String.valueOf(variantId), activity.quantity));
                if (!success) {
                    activity.runOnUiThread(() -> {
                        activity.progressDialog.dismiss();
                        activity.onAddToCartFailed(items, 0);
                    });
                    return;
                }
                ArrayList<ID> ids = new ArrayList<>();
                ids.add(new ID("gid://shopify/Product/" + productId));
                AppInitializer.fetchProductsBatch(new OptionsLoadedCallback(activity, items, 0), ids);
            }
        }
    }
}
