/*
 * Click listener whose behaviour is picked by kind, with target cast to the type that kind
 * expects. Kind 0 opens the basket activity from a blog article, kind 1 dismisses a DialogHelper's
 * dialog, and any other kind shares the product shown on a Theme3 product detail screen. Sharing
 * first records the share with several analytics calls. It then builds the shared content in one
 * of three ways: an AppsFlyer invite link, an image share through Glide, or a plain text share
 * chooser.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;
import analytics.AnalyticsTracker;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.SessionManager;
import analytics.ShareImageTarget;
import analytics.ShareLinkResponseListener;
import analytics.ShopUtils;
import io.realm.Realm;
import model.AnalyticsEvent;
import model.FeatureFlags;
import model.ProductItem;
import com.belrito.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class MultiActionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * A target whose type does not match kind makes onClick throw a ClassCastException.
     */
    public MultiActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                Activity activity = (BlogArticleDetailActivity) target;
                // The basket activity class comes from the ShopUtils lookup for "basket", so that
                // lookup decides which screen opens.
                Class<?> cls = ShopUtils.getActivityClass("basket", false);
                activity.startActivity(new Intent(activity, cls));
                break;
            }
            case 1: {
                ((DialogHelper) target).dialogBuilder.dialog.dismiss();
                break;
            }
            default: {
                Theme3ProductDetailActivity activity = (Theme3ProductDetailActivity) target;
                // The product is looked up again by the screen's product id. productItem is used
                // without a null check, so the product must be stored.
                ProductItem productItem = SessionManager.findProduct(activity.product.getId());
                String url = productItem.getImageUrl();
                EventTracker.getInstance();
                AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
                // The tracker's shared pendingEvent object is filled in place with action SHARE,
                // category PRODUCT and the product title, then tracked.
                AnalyticsEvent event = analyticsTracker.pendingEvent;
                String content = productItem.getTitle();
                AnalyticsEvent.EventAction eventAction = AnalyticsEvent.EventAction.SHARE;
                event.action = eventAction.toString();
                AnalyticsEvent.EventSource eventSource = AnalyticsEvent.EventSource.PRODUCT;
                event.category = eventSource.toString();
                event.name = content;
                event.value = null;
                analyticsTracker.trackEvent(event);
                AnalyticsTracker viewTracker = AnalyticsTracker.getInstance();
                String itemId = productItem.getId();
                // The same SHARE action string is passed with the product id to the view tracking
                // call.
                viewTracker.trackProductView(itemId, eventAction.toString());
                AnalyticsTracker favouriteTracker = AnalyticsTracker.getInstance();
                String variantId = productItem.getId();
                eventAction.toString();
                favouriteTracker.trackFavouriteAdjust(variantId);
                AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
                // The Firebase "share" event always carries item_id, and carries content_type only
                // when the product type is non-empty.
                if (FeatureFlags.isFirebaseEnabled()) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(productItem.getProductType())) {
                        bundle.putString("content_type", productItem.getProductType());
                    }
                    bundle.putString("item_id", productItem.getId());
                    firebaseTracker.firebaseAnalytics.logEvent("share", bundle);
                }
                // With AppsFlyer enabled, a generated invite link is used that carries the
                // product's share link as deep_link_value. The break skips both fallback paths
                // below, and the listener receives the product and activity to finish the share.
                if (FeatureFlags.isAppsFlyerEnabled()) {
                    AppsFlyerLib.getInstance().setAppInviteOneLink(FeatureFlags.getIntegrationValue("appsflyer", "templateId"));
                    LinkGenerator generateInviteUrl = ShareInviteHelper.generateInviteUrl(BelritoApplication.instance.getApplicationContext());
                    generateInviteUrl.addParameter("deep_link_value", productItem.getShareLink());
                    generateInviteUrl.setChannel("mobile_share");
                    ShareLinkResponseListener listener = new ShareLinkResponseListener(productItem, activity);
                    generateInviteUrl.generateLink(BelritoApplication.instance.getApplicationContext(), listener);
                    break;
                }
                String shareText = "";
                // A product with an image URL is shared through ShareImageTarget once Glide has
                // loaded the bitmap. A product without one falls through to a plain text share.
                if (url != null) {
                    Realm realm = Realm.getDefaultInstance();
                    // The shop setting picks the link: the store URL when store URL sharing is on,
                    // otherwise the product's share link. A null choice leaves shareText empty.
                    boolean storeUrlSharing = SessionManager.getShopSettings(realm).isStoreUrlSharing();
                    realm.close();
                    if (storeUrlSharing) {
                        String storeUrl = productItem.getStoreUrl();
                        if (storeUrl != null) {
                            shareText = storeUrl;
                        }
                    } else {
                        String shareLink = productItem.getShareLink();
                        if (shareLink != null) {
                            shareText = shareLink;
                        }
                    }
                    ShareImageTarget shareImageTarget = new ShareImageTarget(productItem, shareText, activity);
                    // Decode the product image as an ARGB_8888 bitmap before sharing it
                    Glide.with(activity).asBitmap().load(url).format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(shareImageTarget);
                } else {
                    // Same link choice as in the image branch.
                    Realm realm = Realm.getDefaultInstance();
                    boolean storeUrlSharing = SessionManager.getShopSettings(realm).isStoreUrlSharing();
                    realm.close();
                    if (storeUrlSharing) {
                        String storeUrl = productItem.getStoreUrl();
                        if (storeUrl != null) {
                            shareText = storeUrl;
                        }
                    } else {
                        String shareLink = productItem.getShareLink();
                        if (shareLink != null) {
                            shareText = shareLink;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // Example: title "Red Scarf" and share link L give the text "Red Scarf\nL".
                    // With a null title the intent carries no text extra.
                    if (productItem.getTitle() != null) {
                        intent.putExtra("android.intent.extra.TEXT", productItem.getTitle() + "\n" + shareText);
                    }
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, BelritoApplication.instance.getResources().getString(R.string.preview_button_title_tap_to_share)));
                }
                break;
            }
        }
    }
}
