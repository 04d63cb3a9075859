package detail;

import android.view.View;

import com.belrito.R;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import java.util.List;

import analytics.ShopUtils;
import model.Product;
import model.ProductItem;

/**
 * Shows the answer of the product recommendations request on the product detail screen
 * (ProfileResultCallback kind 1 posts it on the UI thread). On success the recommended products
 * handed back (a list in data[0], stored list products) fill the "recommended" strip; when the request failed or
 * recommends nothing, the strip's section is hidden.
 */
public final class ProductDetailRunnable implements Runnable {
    private final Theme3ProductDetailActivity activity;
    private final boolean success;
    private final Object[] data;

    public ProductDetailRunnable(Theme3ProductDetailActivity activity, boolean success, Object[] data) {
        this.activity = activity;
        this.success = success;
        this.data = data;
    }

    /** The strip's model of a recommended product, as the recommendation query stores it. */
    private static Product toProduct(ProductItem item) {
        Product product = new Product();
        product.setId(item.getId());
        product.setTitle(item.getTitle());
        product.setHandle(item.getHandle());
        product.setImageUrl(item.getImageUrl());
        Double price = item.getSalePrice() != null ? item.getSalePrice() : item.getPrice();
        product.setCurrencyCode(item.getCurrency());
        if (price != null) {
            product.setPrice(price);
            product.setPriceText(ShopUtils.formatCurrency(price, item.getCurrency()));
        }
        return product;
    }

    @Override
    public void run() {
        if (success && data != null && data.length > 0 && data[0] instanceof List) {
            activity.getRelatedProducts().clear();
            for (Object item : (List<?>) data[0]) {
                if (item instanceof Product) {
                    activity.getRelatedProducts().add((Product) item);
                } else if (item instanceof ProductItem) {
                    activity.getRelatedProducts().add(toProduct((ProductItem) item));
                }
            }
            if (activity.getRelatedAdapter() != null) {
                activity.getRelatedAdapter().notifyDataSetChanged();
            }
        }
        View section = activity.findViewById(R.id.recommendedLy);
        if (section != null) {
            section.setVisibility(success && !activity.getRelatedProducts().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
