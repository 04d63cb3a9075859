package com.belrito.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.belrito.R;
import com.belrito.base.view.BelritoTextView;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import analytics.DialogHelper;
import analytics.SessionManager;
import analytics.ShopUtils;
import io.realm.Realm;
import model.CollectionTag;
import model.InstalmentConfig;
import model.PageItem;
import model.Product;
import model.ProductItem;
import model.ProductMetafield;
import model.ThemeEntity;
import io.swagger.client.model.ProductTabDto;
import io.swagger.client.model.ProductTabsConfigDto;

/**
 * What every theme's product detail screen shares: the event-bus registration, the info tabs
 * (description and tab pages, each opening {@link DetailTabDescriptionActivity}), the instalment
 * line, the Volley queue of the size-chart service and the navigation that links in the product's
 * texts lead to (another product, a collection, a web page).
 */
public class BaseProductDetailActivity extends BelritoBaseActivity {
    /** The queue of the Kiwi size-chart request; made on first use. */
    public RequestQueue requestQueue;

    /** Marks a result handler of the Kiwi size-chart request. */
    public interface KiwiCallback {
    }

    /** Call after setContentView: the screen starts receiving its events (variants, media, quick add). */
    public void initialize() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The view {@code id} of this screen's layout. Marked non-null here, so the theme screens written in
     * Kotlin use the views they look up as present.
     */
    @Override
    @androidx.annotation.NonNull
    public <T extends android.view.View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public Handler getMainHandler() {
        return getHandler();
    }

    /**
     * The value of the product's metafield {@code namespace.key}, as the product query stored it
     * (a page-reference metafield holds the page's gid); "" when the product has none.
     */
    public String getMetafieldValue(Product product, String namespace, String key) {
        if (product.getMetafields() != null) {
            for (ProductMetafield metafield : product.getMetafields()) {
                if (namespace.equals(metafield.getNamespace()) && key.equals(metafield.getKey())) {
                    return metafield.getValue() == null ? "" : metafield.getValue();
                }
            }
        }
        return "";
    }

    /** The names (collections) or texts (tags) of {@code items}, comma-separated. */
    public String toCommaSeparated(List<?> items) {
        StringBuilder text = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(item instanceof CollectionTag ? ((CollectionTag) item).getName() : String.valueOf(item));
            }
        }
        return text.toString();
    }

    /**
     * Fills {@code tabsLayout} with one row for the description and one per stored tab page the
     * product's tags name ("x__tab:handle"); a row opens its text.
     */
    public void loadProductInfoTabs(Product product, WebView webView, ViewGroup tabsLayout) {
        tabsLayout.removeAllViews();
        if (!TextUtils.isEmpty(product.getDescription())) {
            addInfoTab(tabsLayout, getString(R.string.product_detail_description_title), product.getDescription());
        }
        // The theme's page tabs: a fixed page (PAGEID) or the page the product's metafield names
        // (PAGEREF_METAFIELD), once the product screen has stored it; the tab's title, else the page's.
        try (Realm realm = Realm.getDefaultInstance()) {
            ThemeEntity theme = SessionManager.getThemeConfig(realm);
            ProductTabsConfigDto tabsConfig = theme == null ? null : theme.getProductTabsConfig();
            if (tabsConfig != null && tabsConfig.getTabs() != null) {
                for (ProductTabDto tab : tabsConfig.getTabs()) {
                    String pageId = null;
                    if ("PAGEID".equals(tab.getType())) {
                        pageId = "gid://shopify/Page/" + tab.getContent().getPageId();
                    } else if ("PAGEREF_METAFIELD".equals(tab.getType())) {
                        pageId = getMetafieldValue(product, tab.getContent().getNamespace(), tab.getContent().getKey());
                    }
                    PageItem page = TextUtils.isEmpty(pageId) ? null : SessionManager.findPage(pageId);
                    if (page != null) {
                        addInfoTab(tabsLayout, TextUtils.isEmpty(tab.getTitle()) ? page.getTitle() : tab.getTitle(), page.getDescription());
                    }
                }
            }
        }
        if (product.getTags() != null) {
            for (String tag : product.getTags()) {
                if (tag != null && tag.contains("__tab") && tag.contains(":")) {
                    String[] parts = tag.split(":");
                    PageItem page = parts.length > 1 ? SessionManager.findPage(parts[1]) : null;
                    if (page != null) {
                        addInfoTab(tabsLayout, page.getTitle(), page.getDescription());
                    }
                }
            }
        }
    }

    private void addInfoTab(ViewGroup tabsLayout, String title, String html) {
        View row = LayoutInflater.from(this).inflate(R.layout.item_product_info_tab, tabsLayout, false);
        BelritoTextView titleTv = row.findViewById(R.id.tabTitleTv);
        titleTv.setText(title);
        row.setOnClickListener(v -> startActivity(new Intent(this, DetailTabDescriptionActivity.class)
                .putExtra("title", title).putExtra("description", html)));
        tabsLayout.addView(row);
    }

    /**
     * Shows the shop's instalment offer under the price when it is enabled (its title and logo),
     * else hides the line; {@code price} and {@code currency} are those of the shown variant.
     */
    public void setupInstalment(LinearLayout layout, Double price, String currency, BelritoTextView title, ImageView image) {
        if (layout == null) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            InstalmentConfig config = SessionManager.getSettings(realm).getInstalmentConfig();
            if (config == null || !Boolean.TRUE.equals(config.getEnabled()) || price == null || price <= 0) {
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.VISIBLE);
            if (title != null) {
                title.setText(config.getTitle());
            }
            if (image != null && !TextUtils.isEmpty(config.getImageUrl())) {
                Glide.with(this).load(config.getImageUrl()).into(image);
            }
        }
    }

    /** A link to a stored product: opens its detail screen. */
    public void openProduct(ProductItem product) {
        if (product == null) {
            return;
        }
        startActivity(new Intent(this, ShopUtils.getActivityClass("productDetail", true))
                .putExtra("productId", product.getId())
                .putExtra("productIdList", new String[]{product.getId()}));
    }

    /** A link to a collection: opens its product list. */
    public void openCategory(String categoryId) {
        startActivity(new Intent(this, ShopUtils.getActivityClass("category", false))
                .putExtra("categoryId", categoryId).putExtra("from", "CATEGORY"));
    }

    /** Any other link: the browser. */
    public void openUrl(Uri uri) {
        ShopUtils.openExternalUrl(this, uri.toString());
    }

    /** Loads a linked product by handle (or id) and opens it; without a handle the link opens as a page. */
    public void loadProduct(String handle, String url, int attempt) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ProductItem stored = SessionManager.getProductByHandle(realm, handle);
            if (stored != null) {
                openProduct(stored);
            } else if (url != null) {
                openUrl(Uri.parse(url));
            }
        }
    }

    /** An error of a linked action (add to basket from a link). */
    public void showError(String title, String message, int code) {
        new DialogHelper(this).showErrorDialog(title, message, getString(R.string.button_title_ok), null, false);
    }
}
