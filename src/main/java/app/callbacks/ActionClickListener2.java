/*
 * Routes clicks from several unrelated screens through one listener. The kind set at construction
 * picks the branch, and host is cast to the type that branch expects. Kinds 0 to 4 have their own
 * cases, and every other value, including negatives, opens chat from a main activity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonOrderNoteActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.filters.FilterColorTypeFragment;
import com.belrito.theme3.activity.Theme3MainActivity;

import analytics.DialogHelper;
import analytics.ShopUtils;

// dispatches 6 distinct click behaviors via a kind tag
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * This is fixed for the listener's lifetime. A host whose type does not match this kind makes
     * the cast in onClick throw ClassCastException.
     */
    public final int kind;
    public final Object host;

    public ActionClickListener2(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CommonBasketActivity act = (CommonBasketActivity) host;
                Intent intent = new Intent(act, CommonOrderNoteActivity.class);
                intent.putExtra("transation", "slide_in_top");
                act.startActivity(intent);
                break;
            }
            case 1:
                ((CommonSearchFilterActivity) host).onBackPressed();
                break;
            case 2: {
                CommonShippingFragment frag = (CommonShippingFragment) host;
                BelritoApplication app = BelritoApplication.instance;
                // This is written to the shared application instance, so the value outlives this
                // fragment and is visible to any code that reads deliveryType.
                app.deliveryType = 1;
                // 8 is View.GONE and 0 is View.VISIBLE, so the first tab's layout is hidden and
                // the second is shown. The tab headers are then restyled to match.
                frag.firstTabLayout.setVisibility(8);
                frag.secondTabLayout.setVisibility(0);
                frag.setTabActive(frag.secondTabView, frag.secondTabLabel);
                frag.setTabInactive(frag.firstTabView, frag.firstTabLabel);
                break;
            }
            case 3: {
                FilterColorTypeFragment frag = (FilterColorTypeFragment) host;
                // The chosen colors are cleared in place and every row is redrawn, so no color
                // stays marked.
                frag.selectedColors.clear();
                frag.recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
            case 4:
                ((DialogHelper) host).dialogBuilder.dialog.dismiss();
                break;
            default: {
                Theme3MainActivity act = (Theme3MainActivity) host;
                ShopUtils.openChat(act);
                break;
            }
        }
    }
}
