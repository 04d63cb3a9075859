/*
 * Dispatches a click to one of six actions by kind, casting target to the screen that kind
 * expects. Kind 0 applies the typed discount code on the basket, and 1 presses the pick-up page's
 * continue button through JavaScript. Kind 2 opens a barcode scanner, 3 goes back from chat, and 4
 * opens product search with the fragment's collection. Any other kind opens address selection from
 * the review screen.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import analytics.AppConstants;
import analytics.SessionManager;
import analytics.ShopUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CommonPickUpActivity;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.activity.chat.ChatScreen;
import com.belrito.base.fragment.AllCollectionType4Fragment;
import com.belrito.base.fragment.CommonReviewFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Click listener whose action is chosen by {@code kind}.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommonBasketActivity commonBasketActivity = (CommonBasketActivity) this.target;
                boolean updating = CommonBasketActivity.isUpdating;
                // The keyboard is hidden on every path of this kind, before the field is either
                // applied or closed.
                ShopUtils.hideKeyboard(commonBasketActivity);
                // Codes are applied when the discount field is visible and filled in, or whenever
                // it is hidden; when hidden, its text is sent even if empty. Only the case
                // "visible but empty" closes the empty field instead.
                if ((!String.valueOf(commonBasketActivity.discountCodeInput.getText()).isEmpty() && commonBasketActivity.discountCodeLayout.getVisibility() == View.VISIBLE) || commonBasketActivity.discountCodeLayout.getVisibility() != View.VISIBLE) {
                    // A single-element list is sent: field text "SAVE10" becomes ["SAVE10"],
                    // passed with flag false.
                    ArrayList<String> codes = new ArrayList<>();
                    codes.add(String.valueOf(commonBasketActivity.discountCodeInput.getText()));
                    commonBasketActivity.applyDiscountCodes(codes, false);
                } else {
                    commonBasketActivity.runOnUiThread(() -> { ShopUtils.hideKeyboard(commonBasketActivity); commonBasketActivity.discountCodeLayout.setVisibility(View.GONE); });
                }
                break;
            }
            case 1: {
                CommonPickUpActivity commonPickUpActivity = (CommonPickUpActivity) this.target;
                // The script runs inside the loaded page and clicks the element with id
                // continue_button; if the page has none, querySelector returns null and the script
                // fails within the page.
                commonPickUpActivity.webView.loadUrl("javascript:document.querySelector('#continue_button').click()");
                break;
            }
            case 2: {
                IntegrationSearchFilterActivity integrationSearchFilterActivity = (IntegrationSearchFilterActivity) this.target;
                int requestCode = IntegrationSearchFilterActivity.REQUEST_CODE;
                Objects.requireNonNull(integrationSearchFilterActivity);
                IntentIntegrator scanIntentIntegrator = new IntentIntegrator(integrationSearchFilterActivity);
                scanIntentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
                scanIntentIntegrator.setOrientationLocked(false);
                // IntentIntegrator starts the scanner for a result, so the scanned code comes back
                // to the activity's onActivityResult.
                scanIntentIntegrator.initiateScan();
                break;
            }
            case 3: {
                ChatScreen chatScreen = (ChatScreen) this.target;
                int requestCode = ChatScreen.REQUEST_CODE;
                chatScreen.onBackPressed();
                break;
            }
            case 4: {
                AllCollectionType4Fragment allCollectionType4Fragment = (AllCollectionType4Fragment) this.target;
                String collectionId = allCollectionType4Fragment.collectionId;

                // The collection is looked up twice. A null collectionId, or one findCollection
                // cannot resolve, passes null in the collection argument.
                ShopUtils.openSearch(allCollectionType4Fragment.getBaseActivity(), "TYPE1", null, (collectionId == null || SessionManager.findCollection(collectionId) == null) ? null : SessionManager.findCollection(allCollectionType4Fragment.collectionId).getShopifyId(), null, null, AppConstants.LinkType.PRODUCT.toString());
                break;
            }
            default: {
                CommonReviewFragment commonReviewFragment = (CommonReviewFragment) this.target;
                // Clicks are ignored while the progress view is visible.
                if (commonReviewFragment.progressView.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(commonReviewFragment.getActivity(), CommonChooseAdressActivity.class);
                    intent.putExtra("from", "review");
                    // Request code 200 identifies this launch when its result returns to the
                    // fragment, and the "from" extra marks review as the caller.
                    commonReviewFragment.startActivityForResult(intent, 200);
                    break;
                }
                break;
            }
        }
    }
}
