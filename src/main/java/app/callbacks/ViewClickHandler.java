/*
 * Dispatches clicks for the address chooser, the search filter and the shipping form. The shipping
 * branch picks the next checkout step from where the form was opened, whether the checkout is
 * address-only, the global delivery type and the login state.
 */
package app.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import listevents.FilterEvent;
import app.listeners.ShippingToggleRunnable;
import model.CategoryModel;

/**
 * Routes clicks from several screens through one listener. kind picks the branch and fixes the
 * type target must have; any kind other than 0 to 2 expects a BelritoAlertDialogBuilder.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind selects which of the merged click behaviours runs
        switch (kind) {
            case 0:
                CommonChooseAdressActivity act = (CommonChooseAdressActivity) target;
                act.proceed("");
                break;
            case 1:
                CommonSearchFilterActivity activity = (CommonSearchFilterActivity) target;
                ArrayList<CategoryModel> categoryList = activity.selectedCategories;
                // A non-empty category selection posts a CATEGORY filter event. An empty or null
                // selection posts SEARCH.
                if (categoryList != null && categoryList.size() > 0) {
                    EventBus.getDefault().post(new FilterEvent("CATEGORY"));
                } else {
                    EventBus.getDefault().post(new FilterEvent("SEARCH"));
                }
                break;
            case 2:
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                if (fragment.getActivity() != null) {
                    // While the checkout's progress layout is visible the click is ignored, so a
                    // second submit cannot start during one in progress.
                    if (((CommonCheckoutActivity) fragment.getActivity()).progressLayout.getVisibility() == View.VISIBLE) {
                        break;
                    } else {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new ShippingToggleRunnable(fragment, 0));
                        }
                    }
                }
                String source = fragment.checkoutInfo.from;
                switch (fragment.checkoutInfo.from) {
                    // When an address is being edited, address-only mode only updates the address,
                    // and otherwise the checkout continues.
                    case "addressEdit":
                        if (!((CommonCheckoutActivity) fragment.getActivity()).addressOnly) {
                            fragment.continueCheckout(source);
                        } else {
                            fragment.updateAddressOnly();
                        }
                        break;
                    // When an address is being created, the order is: address-only, then pickup
                    // (deliveryType 1), then guest not logged in, then saving a customer address.
                    case "addressCreate":
                        if (((CommonCheckoutActivity) fragment.getActivity()).addressOnly) {
                            fragment.createAddressOnly();
                        } else if (BelritoApplication.instance.deliveryType == 1) {
                            fragment.continueWithPickup();
                        } else if (fragment.isGuest && BelritoApplication.instance.loggedIn == false) {
                            fragment.saveGuestAddress("addressCreate");
                        } else {
                            fragment.createCustomerAddress();
                        }
                        break;
                    // Any other source does nothing in address-only mode. Otherwise it tries
                    // pickup, then saving a guest address, then creating an address for a
                    // logged-in user who has no default one, and finally continues the checkout.
                    default:
                        if (((CommonCheckoutActivity) fragment.getActivity()).addressOnly) {
                            break;
                        } else {
                            if (BelritoApplication.instance.deliveryType == 1) {
                                fragment.continueWithPickup();
                            } else {
                                if (fragment.isGuest && BelritoApplication.instance.loggedIn == false) {
                                    fragment.saveGuestAddress("addressCreate");
                                    return;
                                }
                                if (BelritoApplication.instance.loggedIn && BelritoApplication.instance.defaultAddress == null) {
                                    fragment.createCustomerAddress();
                                    return;
                                } else {
                                    fragment.continueCheckout(fragment.checkoutInfo.from);
                                }
                            }
                        }
                        break;
                }
                break;
            default:
                BelritoAlertDialogBuilder dialog = (BelritoAlertDialogBuilder) target;
                dialog.dialog.dismiss();
                break;
        }
    }
}
