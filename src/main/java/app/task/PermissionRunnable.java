/*
 * Performs one of six deferred actions picked by kind, casting the stored target and argument to
 * that kind's types. They cover DRM key events, a deferred provider set, a rich-text callback,
 * saving fetched products, a phone call, and a web page's media permission request. The last one
 * checks the requesting origin against the stored shop settings, grants a fixed resource list, and
 * asks for the app's audio permission when audio capture was requested.
 */
package app.task;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.BaseFragment;

import io.realm.Realm;
import io.realm.RealmList;
import io.swagger.client.model.PdpRichTextResponseDto;

import java.util.Objects;

import components.DeferredSet;
import handlers.CallbackRunnable;
import com.google.firebase.inject.Provider;
import model.ProductItem;
import model.ShopEntity;
import app.shopify2.CollectionResultCallback;
import app.shopify2.ResultCallback2;
import app.shopify.ApiModels;
import app.tasks.ProductsCallback;
import analytics.DialogHelper;
import analytics.ProductMapper;
import analytics.SessionManager;
import analytics.ShopUtils;
import analytics.VideoChromeClient;

public final class PermissionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PermissionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The dispatcher's window index and media period id tell the listener which media
                // the loaded keys belong to.
                com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher dispatcher = (com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher) this.target;
                ((com.google.android.exoplayer2.drm.DrmSessionEventListener) this.argument).onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
            case 1:
                DeferredSet deferredSet = (DeferredSet) this.target;
                Provider item = (Provider) this.argument;
                // The lock ties the check to the add. While values is null, the provider waits in
                // pending; once values exists, the provider is resolved at once with get() and its
                // result added.
                synchronized (deferredSet) {
                    if (deferredSet.values == null) {
                        deferredSet.pending.add(item);
                    } else {
                        deferredSet.values.add(item.get());
                    }
                }
                return;
            // Kind 2 always reports success, along with the response's data.
            case 2:
                ((ResultCallback2) this.target).onResult(true, ((PdpRichTextResponseDto) this.argument).getData());
                return;
            case 3:
                ApiModels.ProductsResult productsResult = (ApiModels.ProductsResult) this.target;
                ProductsCallback productsCallback = (ProductsCallback) this.argument;
                RealmList results = new RealmList<>();
                // When the result has edges, they are mapped to product items and saved, and
                // CollectionResultCallback later gets the result, an empty list and the callback.
                // With no edges, the callback gets null for both values at once.
                if (productsResult.getProducts().getEdges().size() > 0) {
                    RealmList<ProductItem> items = ProductMapper.toProductItems(productsResult.getProducts().getEdges());
                    Realm.getDefaultInstance().close();
                    SessionManager.saveProducts(items, new CollectionResultCallback(productsResult, results, productsCallback));
                    return;
                }
                productsCallback.onResult(null, null);
                return;
            case 4:
                DialogHelper dialogHelper = (DialogHelper) this.target;
                String phoneNumber = (String) this.argument;
                // The dialog's context must be an Activity, and CallbackRunnable of kind 4 is
                // passed along with the number.
                ShopUtils.callPhoneOrRequestPermission((Activity) dialogHelper.context, new CallbackRunnable(dialogHelper, 4), phoneNumber);
                return;
            default:
                VideoChromeClient videoChromeClient = (VideoChromeClient) this.target;
                PermissionRequest permissionRequest = (PermissionRequest) this.argument;
                int defaultValue = VideoChromeClient.DEFAULT_VALUE;
                Objects.requireNonNull(videoChromeClient);
                // Capture and media access go only to the store's own pages (https, on its myshopify
                // domain or the host of its web address); any other origin is refused.
                Realm realm = Realm.getDefaultInstance();
                // Shop settings are read before the Realm is closed. With no shop, the domain and
                // web host stay null, no host can equal them, and the request is denied.
                ShopEntity shop = SessionManager.getShopSettings(realm);
                String domain = shop != null ? shop.getDomain() : null;
                String webHost = shop != null && shop.getWebUrl() != null ? Uri.parse(shop.getWebUrl()).getHost() : null;
                realm.close();
                Uri origin = permissionRequest.getOrigin();
                if (!"https".equals(origin.getScheme()) || origin.getHost() == null
                        || !(origin.getHost().equals(domain) || origin.getHost().equals(webHost))) {
                    permissionRequest.deny();
                    return;
                }
                // Only a request that passed the origin check reaches this point, and it receives
                // the same four resources whatever it asked for.
                permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE", "android.webkit.resource.PROTECTED_MEDIA_ID", "android.webkit.resource.MIDI_SYSEX", "android.webkit.resource.AUDIO_CAPTURE"});
                // The app-level RECORD_AUDIO permission is requested, with code 123, only when
                // audio capture was asked for and is not yet held (checkSelfPermission returns 0
                // when granted). A host of neither checked type gets no request.
                for (String resource : permissionRequest.getResources()) {
                    if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                        Object host = videoChromeClient.host;
                        if (host instanceof BaseFragment) {
                            if (ContextCompat.checkSelfPermission(((BaseFragment) host).getActivity(), "android.permission.RECORD_AUDIO") != 0) {
                                ActivityCompat.requestPermissions(((BaseFragment) videoChromeClient.host).getActivity(), new String[]{"android.permission.RECORD_AUDIO"}, 123);
                            }
                        } else if (host instanceof BelritoBaseActivity) {
                            if (ContextCompat.checkSelfPermission((BelritoBaseActivity) host, "android.permission.RECORD_AUDIO") != 0) {
                                ActivityCompat.requestPermissions((BelritoBaseActivity) videoChromeClient.host, new String[]{"android.permission.RECORD_AUDIO"}, 123);
                            }
                        }
                    }
                }
                return;
        }
    }
}
