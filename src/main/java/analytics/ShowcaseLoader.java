/*
 * Opens the product list for a showcase category. When loadProducts is set, it builds an
 * ItemResult sort from the GraphQL order id and the sortByPrice flag, and posts a CategoryEvent
 * for the category. It then packs the sort, showcase id, origin and category id into a Bundle and
 * replaces the container fragment with a product fragment. With loadProducts false, run does
 * nothing.
 */
package analytics;

import android.os.Bundle;
import android.util.ArrayMap;

import bundle.BundleBuilder;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseFragment;

import events.CategoryEvent;

import model.ItemResult;

import app.shopify.ApiModels;

import com.belrito.R;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public final class ShowcaseLoader implements Runnable {

    @Override
    public final void run() {
        ShowcaseBinder host = this.owner;
        boolean isPrice = this.loadProducts;
        // sortByPrice is used as the descending flag of the sort; the sort key itself comes from
        // graphQlId.
        boolean desc = this.sortByPrice;
        String graphId = this.graphQlId;
        String categoryId = this.categoryId;
        if (isPrice) {
            ItemResult item = new ItemResult();
            item.descending = desc;
            item.sortKey = ApiModels.CollectionOrder.fromGraphQl(graphId);
            item.setSelected(false);
            Realm realm = Realm.getDefaultInstance();
            try {
                // findCategory must find categoryId, since getId is called on its result directly;
                // the Realm is closed only after the event is posted.
                EventBus.getDefault().post(new CategoryEvent(SessionManager.findCategory(realm, categoryId).getId()));
            } finally {
                realm.close();
            }
            BundleBuilder builder = new BundleBuilder();
            ((ArrayMap) builder.values).put("sortKey", item);
            String showcaseId = host.showcaseId;
            ((ArrayMap) builder.values).put("showcaseId", showcaseId);
            ((ArrayMap) builder.values).put("from", "SHOWCASE");
            ((ArrayMap) builder.values).put("categoryId", categoryId);
            Bundle args = builder.build();
            // host.activity must be a BelritoBaseActivity, or these casts throw.
            BelritoBaseActivity baseActivity = (BelritoBaseActivity) host.activity;
            String linkType = AppConstants.LinkType.PRODUCT.toString();
            BaseFragment fragment = ShopUtils.createFragment(linkType, true, baseActivity, args);
            BelritoBaseActivity act = (BelritoBaseActivity) host.activity;
            // The new fragment replaces whatever is in R.id.container under the tag "showcase".
            act.replaceFragment(R.id.container, act, fragment, "showcase", (short) 0);
        }

    }

    public final ShowcaseBinder owner;
    public final boolean loadProducts;
    public final boolean sortByPrice;
    public final String graphQlId;
    public final String categoryId;

    public ShowcaseLoader(ShowcaseBinder owner, boolean loadProducts, boolean sortByPrice, String graphQlId, String categoryId) {
        this.owner = owner;
        this.loadProducts = loadProducts;
        this.sortByPrice = sortByPrice;
        this.graphQlId = graphQlId;
        this.categoryId = categoryId;
    }
}
