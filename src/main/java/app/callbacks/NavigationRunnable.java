/*
 * Runs one of five navigation or refresh actions picked by the kind set at construction; the
 * target is cast to the type that kind needs. Kind 0 refreshes the basket and kind 1 opens the
 * basket screen. Kind 2 sends a customer info request for the stored profile, and kind 3 restores
 * the shipping step's controls. Any other kind replaces the web view's activity with the menu
 * screen.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import analytics.SessionManager;
import analytics.ShopUtils;
import app.shopify2.CustomerInfoCallback;
import model.UserProfile;
import app.listeners.ProfileResultCallback;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.model.CustomerInfoRequestDto;

import analytics.ShopWebViewClient;

import java.util.UUID;

public final class NavigationRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public NavigationRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonBasketActivity) this.target).refreshBasket();
                return;
            case 1:
                Context context2 = (Context) this.target;
                context2.startActivity(new Intent(context2, ShopUtils.getActivityClass("basket", false)));
                return;
            case 2:
                CommonProfileFragment fragment = (CommonProfileFragment) this.target;
                // Built before the lookup and handed to CustomerInfoCallback, which receives the
                // request outcome for the profile fragment.
                ProfileResultCallback callback = new ProfileResultCallback(fragment, 0);
                io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                try {
                    UserProfile profile = SessionManager.getUserProfile(realm);
                    // No request is sent unless both a stored profile and an access token exist;
                    // otherwise the case only opens and closes Realm.
                    if (profile != null) {
                        BelritoApplication application = BelritoApplication.instance;
                        String str = application.accessToken;
                        if (str != null) {
                            ApiClient apiClient;
                            // The API object is built on the application's ApiClient, and the
                            // access token is set on that client just before the call.
                            ApplicationConfigEndpointsApi applicationConfigEndpointsApi = new ApplicationConfigEndpointsApi(apiClient = application.apiClient);
                            apiClient.setAccessToken(str);
                            CustomerInfoRequestDto customerInfoRequestDto = new CustomerInfoRequestDto();
                            // Email and phone are each added only when non-empty, so a profile
                            // with neither sends an empty request body.
                            if (!TextUtils.isEmpty(profile.getEmail())) {
                                customerInfoRequestDto.b(profile.getEmail());
                            }
                            if (!TextUtils.isEmpty(profile.getPhone())) {
                                customerInfoRequestDto.a(profile.getPhone());
                            }
                            // One random id goes both into the request header and into the
                            // callback, so both refer to the same request.
                            String uuid = UUID.randomUUID().toString();
                            applicationConfigEndpointsApi.apiClient.defaultHeaderMap.put("x-shopney-request-id", uuid);
                            // An ApiException from building or sending the request is swallowed,
                            // and the finally block still closes Realm.
                            applicationConfigEndpointsApi.b(customerInfoRequestDto, new CustomerInfoCallback(customerInfoRequestDto, uuid, callback));
                        }
                    }
                } catch (ApiException unused) {
                } finally {
                    realm.close();
                }
                return;
            case 3:
                CommonShippingFragment fragment2 = (CommonShippingFragment) this.target;
                // Same recovery as ErrorDialogRunnable's kind 2: re-enable continue and hide the
                // checkout activity's loading view.
                fragment2.continueButton.setEnabled(true);
                ((CommonCheckoutActivity) fragment2.getActivity()).loadingView.setVisibility(View.GONE);
                return;
            default:
                ShopWebViewClient client = (ShopWebViewClient) this.target;
                // finish only schedules the close, so the activity can still start the next screen
                // on the following lines.
                client.activity.finish();
                Intent intent = new Intent(client.activity, ShopUtils.getActivityClass(ShopUtils.getMenuType(), true));
                // The menu screen gets from set to review when the application's reviewMode is
                // true, otherwise to order.
                intent.putExtra("from", BelritoApplication.instance.reviewMode.booleanValue() ? "review" : "order");
                client.activity.startActivity(intent);
                return;
        }
    }
}
