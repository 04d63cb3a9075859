package detail;

import android.view.View;

import com.belrito.R;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import java.util.List;

import model.Product;

/**
 * Shows the answer of the product recommendations request on the product detail screen
 * (ProfileResultCallback kind 1 posts it on the UI thread). On success the recommended products
 * handed back (a list in data[0]) fill the "recommended" strip; when the request failed or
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

    @Override
    public void run() {
        if (success && data != null && data.length > 0 && data[0] instanceof List) {
            activity.getRelatedProducts().clear();
            for (Object item : (List<?>) data[0]) {
                if (item instanceof Product) {
                    activity.getRelatedProducts().add((Product) item);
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
