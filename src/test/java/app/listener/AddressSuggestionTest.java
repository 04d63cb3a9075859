/*
 * Drives the shipping form's address autocomplete under Robolectric. A place with three address
 * components is registered with Places, and the shipping fragment is hosted in a ScanActivity. A
 * filter then runs on a worker thread that has its own looper, and the main looper is drained so
 * results and the pick reach the views. The test checks the adapter's single suggestion and the
 * fields filled from the picked place.
 */
package app.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belrito.R;
import com.belrito.base.activity.ScanActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;

import model.PlaceSuggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipping form's address suggestions (Places): typing in the street field suggests the
 * matching places, and picking one fills the street, city, postal code and state.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSuggestionTest {

    @Test
    public void aPickedSuggestionFillsTheAddress() throws Exception {
        // The city, postal code and state expected at the end match these three components by
        // value.
        Places.addPlace(Place.builder().setId("p1").setName("221B Baker Street").setAddress("London NW1 6XE, UK")
                .setAddressComponents(AddressComponents.newInstance(Arrays.asList(
                        AddressComponent.newInstance("London", "London", "postal_town"),
                        AddressComponent.newInstance("NW1 6XE", "NW1 6XE", "postal_code"),
                        AddressComponent.newInstance("England", "England", "administrative_area_level_1"))))
                .build());
        ScanActivity host = Robolectric.buildActivity(ScanActivity.class).setup().get();
        CommonShippingFragment fragment = new CommonShippingFragment();
        // commitNow attaches the fragment synchronously, so its views and adapter exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        PlaceArrayAdapter adapter = (PlaceArrayAdapter) fragment.addressAutoCompleteView.getAdapter();
        // The adapter waits for the Places search, which may not happen on the main thread.
        Thread typing = new Thread(() -> {
            // Looper.prepare gives the worker thread a looper before the filter is started on it.
            Looper.prepare();
            adapter.getFilter().filter("baker");
        });
        typing.start();
        // Waits at most ten seconds for the worker; the test carries on after that even if the
        // worker has not finished.
        typing.join(10000);
        // Running the queued main-looper tasks delivers the filter results to the adapter before
        // its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals("London NW1 6XE, UK", ((PlaceSuggestion) adapter.getItem(0)).getSecondaryText());

        // A row is inflated with a throwaway parent so its place_layout can be clicked as a tap
        // would.
        View row = adapter.getView(0, null, new FrameLayout(host));
        row.findViewById(R.id.place_layout).performClick();
        // The pick's work is queued on the main looper, so it is drained again before the fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("221B Baker Street", fragment.addressAutoCompleteView.getText().toString());
        assertEquals("London", fragment.cityEditText.getText().toString());
        assertEquals("NW1 6XE", fragment.zipEditText.getText().toString());
        assertEquals("England", fragment.stateEditText.getText().toString());
    }
}
