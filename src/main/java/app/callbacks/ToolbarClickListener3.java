/*
 * Handles a click in one of four ways on a target cast to the class that case expects. Types 0 and
 * 1 go back from the currency or order detail screen, and type 2 closes a dialog. Any other type
 * toggles the shown product's favourite state. The toggle writes the new state to the preference
 * id set and to Realm, and then reports it to the analytics tracker and, when their flags are on,
 * to Branch, Facebook, AppsFlyer, Firebase and Klaviyo. Last, it flips the favourite view and
 * posts a FavoriteChangedEvent.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseCurrencyActivity;
import com.belrito.base.activity.CommonOrderDetailActivity;
import com.belrito.base.view.ShopneyFavoriteView;
import com.belrito.theme3.activity.Theme3ProductDetailActivity;

import model.AnalyticsEvent;
import org.greenrobot.eventbus.EventBus;
import wishlistevents.FavoriteChangedEvent;
import model.FeatureFlags;
import model.Product;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.realm.Realm;
import app.tracking.CustomerIdentity;
import app.tracking.KlaviyoTracker;
import app.tracking.ProductPayload;
import analytics.DialogHelper;
import analytics.EventTracker;
import analytics.AnalyticsTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

public final class ToolbarClickListener3 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ToolbarClickListener3(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                CommonChooseCurrencyActivity commonChooseCurrencyActivity = (CommonChooseCurrencyActivity) this.target;
                commonChooseCurrencyActivity.onBackPressed();
                return;
            case 1:
                CommonOrderDetailActivity commonOrderDetailActivity = (CommonOrderDetailActivity) this.target;
                commonOrderDetailActivity.onBackPressed();
                return;
            case 2:
                ((DialogHelper) this.target).dialogBuilder.dialog.dismiss();
                return;
            default:
                Theme3ProductDetailActivity theme3ProductDetailActivity = (Theme3ProductDetailActivity) this.target;
                Objects.requireNonNull(theme3ProductDetailActivity);
                // This instance is closed in the finally block whether the write succeeds or
                // fails.
                Realm realm = Realm.getDefaultInstance();
                Product productItem = theme3ProductDetailActivity.product;
                // The new state is the opposite of the current one, for example a non-favourite
                // click yields true.
                boolean favorite = !productItem.isFavorite();
                // Any exception in this block is swallowed. Tracking and the view toggle below
                // are then skipped, the stored list is put back and an open transaction is cancelled.
                Set<String> savedFavorites = BelritoApplication.instance.preferences.getStringSet("favoriteteList", null);
                try {
                    Set<String> stringSet = BelritoApplication.instance.preferences.getStringSet("favoriteteList", null);
                    // The set returned by getStringSet must not be changed in place, so edits go
                    // to a copy, and a missing set starts empty.
                    stringSet = stringSet == null ? new HashSet<>() : new HashSet<>(stringSet);
                    // Adding an id already present or removing an absent one leaves the set as it
                    // was, so repeated clicks keep one entry at most.
                    if (favorite && !stringSet.contains(productItem.getId())) {
                        stringSet.add(productItem.getId());
                    } else if (!favorite) {
                        stringSet.remove(productItem.getId());
                    }
                    // Commit() writes synchronously before the Realm step, so if Realm then fails
                    // the catch block overwrites this write with the snapshot.
                    BelritoApplication.instance.preferences.edit().putStringSet("favoriteteList", stringSet).commit();
                    // Realm does not allow nested transactions, so any transaction already open
                    // here is committed before a new one begins.
                    if (realm.isInTransaction()) {
                        realm.commitTransaction();
                    }
                    realm.beginTransaction();
                    productItem.setFavorite(favorite);
                    // Stores the product with its new flag, inserting it if no stored object has
                    // the same primary key.
                    realm.copyToRealmOrUpdate(productItem);
                    realm.commitTransaction();
                } catch (Exception unused) {
                    // A null snapshot writes null, which removes the key, so a first-ever
                    // favourite that fails leaves no list behind.
                    BelritoApplication.instance.preferences.edit().putStringSet("favoriteteList", savedFavorites).commit();
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    return;
                } finally {
                    realm.close();
                }
                EventTracker.getInstance();
                Product product = theme3ProductDetailActivity.product;
                if (product != null) {
                    AnalyticsTracker trackingManager = AnalyticsTracker.getInstance();
                    // Read after the write, so this is the new favourite state.
                    boolean isFavorite = product.isFavorite();
                    String productName = product.getName();
                    if (isFavorite) {
                        // The tracker's shared pendingEvent object is overwritten field by field
                        // before sending, and value is set to null so nothing from an earlier
                        // event is carried over.
                        AnalyticsEvent event = trackingManager.pendingEvent;
                        event.action = AnalyticsEvent.EventAction.FAVOURITE.toString();
                        event.category = AnalyticsEvent.EventSource.PRODUCT.toString();
                        event.name = productName;
                        event.value = null;
                        trackingManager.sendEvent(event);
                    } else {
                        AnalyticsEvent event = trackingManager.pendingEvent;
                        event.action = AnalyticsEvent.EventAction.UNFAVOURITE.toString();
                        event.category = AnalyticsEvent.EventSource.PRODUCT.toString();
                        event.name = productName;
                        event.value = null;
                        trackingManager.sendEvent(event);
                    }
                    // Both directions log a product event and a change notice and go to Branch;
                    // Facebook, AppsFlyer and Firebase receive only additions.
                    if (product.isFavorite()) {
                        AnalyticsTracker.getInstance().logProductEvent(product.getId(), "add_to_wishlist");
                        AnalyticsTracker.getInstance().notifyProductChanged(product.getId());
                        String wishlistProductId = product.getId();
                        if (FeatureFlags.isBranchEnabled()) {
                            // The product id is the canonical identifier, the productId metadata
                            // and the id property; the removal event below uses a custom name and
                            // has no entity property.
                            BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
                            branchUniversalObject.setCanonicalIdentifier(wishlistProductId);
                            branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                            branchUniversalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                            ContentMetadata contentMetadata = new ContentMetadata();
                            contentMetadata.addCustomMetadata("productId", wishlistProductId);
                            branchUniversalObject.setContentMetadata(contentMetadata);
                            BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST);
                            branchEvent.addContentItems(branchUniversalObject);
                            branchEvent.addCustomDataProperty("entity", "product");
                            branchEvent.addCustomDataProperty("id", wishlistProductId);
                            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
                        }
                        AnalyticsTracker facebookTracker = AnalyticsTracker.getInstance();
                        String contentId = product.getId();
                        String currency = product.getCurrency();
                        Double price = product.getPrice();
                        // Facebook needs a non-empty app id, a product id and a currency; a null
                        // price is logged as value 0.0.
                        if (FeatureFlags.isFacebookEnabled() && !TextUtils.isEmpty(FeatureFlags.getFacebookAppId()) && contentId != null && currency != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_content_id", contentId);
                            bundle.putString("fb_currency", currency);
                            double value = price == null ? 0.0 : price;
                            facebookTracker.getEventLogger().logEvent("fb_mobile_add_to_wishlist", value, bundle);
                        }
                        if (FeatureFlags.isAppsFlyerEnabled()) {
                            // Each key is added only when its value is present, so a product with
                            // just an id sends only af_content_id.
                            HashMap<String, Object> map = new HashMap<>();
                            if (!TextUtils.isEmpty(product.getId())) {
                                map.put("af_content_id", product.getId());
                            }
                            if (product.getPrice() != null) {
                                map.put("af_price", product.getPrice());
                            }
                            if (!TextUtils.isEmpty(product.getCurrency())) {
                                map.put("af_currency", product.getCurrency());
                            }
                            if (!TextUtils.isEmpty(product.getProductType())) {
                                map.put("af_content_type", product.getProductType());
                            }
                            AppsFlyerLib.getInstance().logEvent(BelritoApplication.instance.getApplicationContext(), "af_add_to_wishlist", map);
                        }
                        AnalyticsTracker firebaseTracker = AnalyticsTracker.getInstance();
                        if (FeatureFlags.isFirebaseEnabled()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("currency", product.getCurrency());
                            // A null price becomes 0.0 for value, while createItemBundle gets the
                            // price as it is, with quantity 1.
                            bundle.putDouble("value", product.getPrice() == null ? 0.0 : product.getPrice());
                            bundle.putParcelableArray("items", new Parcelable[]{firebaseTracker.createItemBundle(product.getId(), product.getName(), 1, product.getPrice())});
                            firebaseTracker.firebaseAnalytics.logEvent("add_to_wishlist", bundle);
                        }
                    } else {
                        AnalyticsTracker.getInstance().logProductEvent(product.getId(), "remove_from_wishlist");
                        AnalyticsTracker.getInstance().notifyProductChanged(product.getId());
                        String removedProductId = product.getId();
                        if (FeatureFlags.isBranchEnabled()) {
                            BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
                            branchUniversalObject.setCanonicalIdentifier(removedProductId);
                            branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                            branchUniversalObject.setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
                            ContentMetadata contentMetadata = new ContentMetadata();
                            contentMetadata.addCustomMetadata("productId", removedProductId);
                            branchUniversalObject.setContentMetadata(contentMetadata);
                            BranchEvent branchEvent = new BranchEvent("remove_from_wishlist");
                            branchEvent.addContentItems(branchUniversalObject);
                            branchEvent.addCustomDataProperty("id", removedProductId);
                            branchEvent.logEvent(BelritoApplication.instance.getApplicationContext());
                        }
                    }
                    // The event name follows the saved state, "Added To Wishlist" or "Removed From
                    // Wishlist", with the product payload and a profile built from a new
                    // CustomerIdentity.
                    if (FeatureFlags.isKlaviyoEnabled()) {
                        if (product.isFavorite()) {
                            if (FeatureFlags.isKlaviyoEnabled()) {
                                KlaviyoTracker.sendEvent("https://a.klaviyo.com/client/events/?company_id=",
                                        KlaviyoTracker.createEvent("Added To Wishlist", KlaviyoTracker.toJson(new ProductPayload(product)),
                                        KlaviyoTracker.createProfile(KlaviyoTracker.toJson(new CustomerIdentity()))));
                            }
                        } else if (FeatureFlags.isKlaviyoEnabled()) {
                            KlaviyoTracker.sendEvent("https://a.klaviyo.com/client/events/?company_id=",
                                    KlaviyoTracker.createEvent("Removed From Wishlist", KlaviyoTracker.toJson(new ProductPayload(product)),
                                    KlaviyoTracker.createProfile(KlaviyoTracker.toJson(new CustomerIdentity()))));
                        }
                    }
                }
                // The view is flipped from its own activated state rather than set from
                // product.isFavorite(), so it stays correct only if the two matched before the
                // click.
                ShopneyFavoriteView shopneyFavoriteView = theme3ProductDetailActivity.favoriteView;
                shopneyFavoriteView.setActivated(!shopneyFavoriteView.isActivated());
                shopneyFavoriteView.refresh();
                // Product lists still listening redraw with the new favourite.
                EventBus.getDefault().post(new FavoriteChangedEvent());
                return;
        }
    }
}
