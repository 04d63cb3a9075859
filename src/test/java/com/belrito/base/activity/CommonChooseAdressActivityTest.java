package com.belrito.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import io.realm.Realm;
import storefront.StorefrontStub;
import testsupport.Mapped;
import testsupport.StorefrontRun;

/**
 * Choosing the address an order ships to: the signed-in customer's addresses come from the
 * Storefront stand-in through CustomerAddressesHandler, a tap selects one, and save goes on to the
 * checkout's shipping step with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonChooseAdressActivityTest {

    private StorefrontStub storefront;

    @Before
    public void setUp() throws Exception {
        storefront = StorefrontRun.start();
        // The settings set-up stores, which the login reads.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(Mapped.settings()));
        StorefrontRun.signIn();
        BelritoApplication.instance.selectedAddress = null;
    }

    @After
    public void tearDown() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(model.Settings2.class));
        StorefrontRun.stop(storefront);
    }

    @Test
    public void listsTheCustomersAddressesAndGoesOnWithTheChosenOne() throws Exception {
        CommonChooseAdressActivity activity = Robolectric.buildActivity(CommonChooseAdressActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        StorefrontRun.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Jane Doe", ((TextView) second.findViewById(R.id.addressNameTv)).getText().toString());

        // Save without a choice does nothing; after a tap it takes the tapped address on.
        activity.saveButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        second.performClick();
        activity.saveButton.performClick();
        assertEquals("gid://shopify/MailingAddress/5102", BelritoApplication.instance.selectedAddress.getId().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonCheckoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("address", next.getStringExtra("from"));
    }
}
