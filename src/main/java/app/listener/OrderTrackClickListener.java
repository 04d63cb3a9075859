/*
 * One click listener serves two actions, chosen by type and by the order of the constructor
 * arguments (receiver, argument, extra, type). Type 0 passes the tracking URL of an order's first
 * fulfillment to the tracking activity when the fulfillment list is not empty. Any other type may
 * open a share item's URL in a VIEW intent. The three Object fields are cast to the types each
 * branch expects, so mismatched arguments throw ClassCastException on click.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonOrderTrackInfoActivity;
import com.belrito.base.adapter.OrderShopifyAdapter;

import model.ShareHelper;
import model.ShareItem;

import analytics.EventTracker;
import analytics.ShopUtils;
import app.shopify.ApiModels;

import java.util.List;
import java.util.Objects;

public final class OrderTrackClickListener implements View.OnClickListener {
    public final int type;
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    public OrderTrackClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        boolean z = false;
        if (i == 0) {
            OrderShopifyAdapter orderShopifyAdapter = (OrderShopifyAdapter) this.receiver;
            List list = (List) this.argument;
            ApiModels.Order order = (ApiModels.Order) this.extra;
            Objects.requireNonNull(orderShopifyAdapter);
            // Only the first tracking entry of the first fulfillment is used, and that fulfillment
            // must have at least one, or get(0) throws.
            if (list != null && list.size() > 0) {
                EventTracker.getInstance().trackOrderTracked(order, ((ApiModels.Fulfillment) list.get(0)).getTrackingInfo().get(0).getUrl());
                Intent intent = new Intent(orderShopifyAdapter.context, CommonOrderTrackInfoActivity.class);
                // The same URL goes to the tracker and to the activity under the extra key
                // trackingUrl.
                intent.putExtra("trackingUrl", ((ApiModels.Fulfillment) list.get(0)).getTrackingInfo().get(0).getUrl());
                orderShopifyAdapter.context.startActivity(intent);
            }
        } else {
            ShareHelper shareHelper = (ShareHelper) this.receiver;
            ShareItem shareItem = (ShareItem) this.argument;
            Context context = (Context) this.extra;
            Objects.requireNonNull(shareHelper);
            if (!TextUtils.isEmpty(shareItem.getUrl())) {
                EventTracker.getInstance().trackQuickAction(shareItem.getId(), shareItem.getTitle(), shareItem.getUrl());
                Uri parse = Uri.parse(shareItem.getUrl());
                Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                PackageManager packageManager = BelritoApplication.instance.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which leaves z false; when the package is installed, the intent is pinned to
                    // it.
                    packageManager.getPackageInfo("com.facebook.orca", 1);
                    z = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (z) {
                    intent2.setPackage("com.facebook.orca");
                }
                try {
                    // An invalid URL is dropped without notice, and ActivityNotFoundException is
                    // swallowed, so in either case the click does nothing.
                    if (ShopUtils.isValidUrl(shareItem.getUrl())) {
                        context.startActivity(intent2);
                    }
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }
}
