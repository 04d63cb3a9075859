package history;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.ProductItem;

/**
 * The products the customer has looked at, as their product ids, oldest first. Start-up walks them
 * to preload the recently viewed products with the favourites.
 */
public final class RecentlyViewed {

    private RecentlyViewed() {
    }

    /** The ids of the application's recently viewed products; products without an id are skipped. */
    public static Iterator<String> iterator(BelritoApplication app) {
        List<String> ids = new ArrayList<>();
        for (ProductItem product : app.getRecentlyViewedProducts()) {
            if (product != null && product.getProductId() != null) {
                ids.add(product.getProductId());
            }
        }
        return ids.iterator();
    }
}
