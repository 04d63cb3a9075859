/*
 * Drives CommonBasketActivity from a basket and products stored before the screen opens. Set-up
 * wipes Realm and stores settings carrying a favourites cart widget, four products tagged with
 * collections, and two favourite flags. It then saves a basket of v1 × 2 and v2 × 1 through
 * saveBasket and only after that builds the activity. Rows are read from the basketRv RecyclerView
 * after layout() has run. Any test that changes the basket calls layout() again before reading
 * rows, because the rebound rows only exist after a new pass. Quantity changes are checked both in
 * BelritoApplication.instance.basketItems and in the rebound row.
 */
package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;

import analytics.SessionManager;
import io.realm.Realm;
import io.realm.RealmList;
import model.CartItem;
import model.CartWidget;
import model.CartWidgetSection;
import model.ProductItem;
import model.Settings2;
import testsupport.Mapped;

/**
 * The basket screen from stored state: rows of the stored basket, +1 / -1 / typed quantity,
 * delete and the empty state, through CommonBasketAdapter2 and its row listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonBasketActivityTest {

    /**
     * Tests that change stored state rebuild both fields, so row() and layout() always work on the
     * current screen.
     */
    private CommonBasketActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            // deleteAll removes whatever an earlier test stored, since this class has no
            // tear-down.
            r.deleteAll();
            Settings2 settings = Mapped.settings();
            // The enabled widget, with its single FAVORITE section, produces the widget row that
            // follows the basket rows.
            settings.setCartWidget(favouritesWidget());
            r.copyToRealm(settings);
            // Shirt at 10.0 (variant v1) and Hat at 2.5 (variant v2) are the products the basket
            // refers to. With quantities 2 and 1 the total is 2 × 10.0 + 1 × 2.5 = 22.50.
            r.copyToRealm(listed(Mapped.product("pv1", "Shirt", 10.0, "v1"), "c1"));
            r.copyToRealm(listed(Mapped.product("pv2", "Hat", 2.5, "v2"), "c1"));
            // A favourite from the collection of a basket row is not suggested again.
            r.copyToRealm(listed(Mapped.product("p8", "Scarf", 12.0), "c1"));
            // Cap in collection c2, with variant v9, is the only favourite expected in the widget
            // strip. The same product p9 is also the cart-protection product in the last test.
            r.copyToRealm(listed(Mapped.product("p9", "Cap", 5.0, "v9"), "c2"));
            // The product screen's favourite marks the product's detail model.
            SessionManager.findDetailProduct(r, "p8").setFavorite(true);
            SessionManager.findDetailProduct(r, "p9").setFavorite(true);
        });
        // A LinkedHashMap keeps v1 before v2, which matches the tests reading Shirt in row 0 and
        // Hat in row 1.
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>();
        basket.put("v1", 2);
        basket.put("v2", 1);
        BelritoApplication.instance.saveBasket(basket);
        // The basket is saved before the activity is built, so the screen has it when it is
        // created.
        activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        list = activity.findViewById(R.id.basketRv);
        layout();
    }

    /** The back end's cart widget with its favourites section, as set-up stores it. */
    private static CartWidget favouritesWidget() {
        CartWidgetSection favourites = new CartWidgetSection();
        favourites.setSectionType("FAVORITE");
        favourites.setTitle("Favourites");
        favourites.setPosition(1);
        CartWidget widget = new CartWidget();
        widget.setEnabled(Boolean.TRUE);
        widget.setSections(new RealmList<>(favourites));
        return widget;
    }

    /** A product as a collection's product list stores it (ProductListLoader): it and its variants keep the collection. */
    private static ProductItem listed(ProductItem product, String collectionId) {
        product.setCollectionId(collectionId);
        // The variants are tagged as well as the product, because basket entries are keyed by
        // variant ids such as v1 and v2.
        for (CartItem variant : product.getVariants()) {
            variant.setCollectionId(collectionId);
        }
        return product;
    }

    private void layout() {
        // Idling first runs posted work such as adapter updates. The fixed 1080 × 4000 measure and
        // layout then create view holders for the visible positions; without them
        // findViewHolderForAdapterPosition returns null.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private View row(int position) {
        // Only positions placed by the last layout() have holders, so call layout() after any
        // basket change before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStoredBasketWithItsTotal() {
        assertEquals("Shirt", text(row(0), R.id.product_name));
        assertEquals("2", text(row(0), R.id.amount));
        assertEquals("Hat", text(row(1), R.id.product_name));
        // The total is read from the activity's content view, not from a row; 22.50 is 2 × 10.0 +
        // 2.5.
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.totalPriceTv).contains("22.50"));
    }

    @Test
    public void favouritesWidgetFollowsTheBasketRows() {
        // There are three items: two basket rows and the favourites widget row.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView strip = row(2).findViewById(R.id.widgetRv);
        // Only Cap is offered; Scarf shares collection c1 with the basket rows.
        assertEquals(1, strip.getAdapter().getItemCount());
        // The title is compared with a string resource and not with the section's own "Favourites"
        // title.
        assertEquals(activity.getString(R.string.my_profile_action_button_title_my_favorites), text(row(2), R.id.widgetTitleTv));
    }

    @Test
    public void aBasketIdWithoutAStoredItemShowsNoRow() {
        // Copying the current basket keeps v1 and v2 and appends v7, for which no product is
        // stored.
        LinkedHashMap<String, Integer> basket = new LinkedHashMap<>(BelritoApplication.instance.basketItems);
        basket.put("v7", 1);
        BelritoApplication.instance.saveBasket(basket);
        activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        list = activity.findViewById(R.id.basketRv);
        layout();
        assertEquals("Shirt", text(row(0), R.id.product_name));
        // The v7 entry still takes adapter position 2, but it is laid out with zero height, so
        // nothing shows.
        assertEquals(0, row(2).getHeight());
    }

    @Test
    public void plusAndMinusChangeTheStoredQuantity() {
        // Plus takes v1 from 2 to 3 in the stored basket at once; the row shows 3 after the next
        // layout.
        row(0).findViewById(R.id.plus).performClick();
        assertEquals(Integer.valueOf(3), BelritoApplication.instance.basketItems.get("v1"));
        layout();
        assertEquals("3", text(row(0), R.id.amount));
        // Two minus clicks from 3 reach 1, with a layout after each so the clicked row is the
        // rebound one.
        row(0).findViewById(R.id.minus).performClick();
        layout();
        row(0).findViewById(R.id.minus).performClick();
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.basketItems.get("v1"));
        // At one the minus button changes nothing.
        layout();
        row(0).findViewById(R.id.minus).performClick();
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.basketItems.get("v1"));
    }

    @Test
    public void typedQuantityReplacesTheQuantity() {
        // Tapping the amount opens an input dialog. Applying "7" replaces v2's quantity of 1 with
        // 7 rather than adding to it, and the dialog has closed once the looper is idled.
        row(1).findViewById(R.id.amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEt)).setText("7");
        dialog.findViewById(R.id.dialogApplyBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Integer.valueOf(7), BelritoApplication.instance.basketItems.get("v2"));
        layout();
        assertEquals("7", text(row(1), R.id.amount));
    }

    @Test
    public void deleteRemovesTheRowAndLastDeleteShowsEmptyState() {
        // Deleting v1 drops its key. After the relayout Hat moves to row 0, and deleting it
        // empties the basket.
        row(0).findViewById(R.id.delete).performClick();
        assertFalse(BelritoApplication.instance.basketItems.containsKey("v1"));
        layout();
        row(0).findViewById(R.id.delete).performClick();
        layout();
        assertTrue(BelritoApplication.instance.basketItems.isEmpty());
        // The empty row, then the favourites widget.
        assertEquals(2, list.getAdapter().getItemCount());
        // With an empty basket the row shows the cart's empty title, hides its button, and the
        // checkout button is hidden as well.
        assertEquals(activity.getString(R.string.empty_page_title_cart), text(row(0), R.id.noProductTv));
        assertEquals(View.GONE, row(0).findViewById(R.id.noProductBtn).getVisibility());
        assertEquals(View.GONE, activity.checkoutButton.getVisibility());
    }

    @Test
    public void cartProtectionSwitchAddsAndRemovesTheProtectionVariant() {
        // The integrations setting is committed before a new activity is built, so it is in place
        // when the screen is created. It names product p9, whose variant v9 the first switch click
        // adds with quantity one and the second click removes.
        BelritoApplication.instance.preferences.edit().putString(model.FeatureFlags.KEY_INTEGRATIONS,
                "{cartprotection:{active:true,productId:'p9'}}").commit();
        activity = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        View protection = activity.findViewById(R.id.cartProtectionLayout);
        assertEquals(View.VISIBLE, protection.getVisibility());
        activity.findViewById(R.id.cartProtectionSwitch).performClick();
        assertEquals(Integer.valueOf(1), BelritoApplication.instance.basketItems.get("v9"));
        activity.findViewById(R.id.cartProtectionSwitch).performClick();
        assertFalse(BelritoApplication.instance.basketItems.containsKey("v9"));
    }
}
