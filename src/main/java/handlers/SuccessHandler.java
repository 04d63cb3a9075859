/*
 * Fills the shipping form's city, postal code, state and country from a fetched Places result. The
 * fragment is cast to CommonShippingFragment whatever the kind is.
 */
package handlers;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * The address of a picked place suggestion is in (kind 4: the shipping form): its city, postal
 * code, state and country go into the form's fields; the street was filled in from the suggestion
 * already.
 */
public final class SuccessHandler implements OnSuccessListener<FetchPlaceResponse> {
    public final Fragment fragment;
    public final int kind;

    public SuccessHandler(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(FetchPlaceResponse response) {
        CommonShippingFragment shippingFragment = (CommonShippingFragment) fragment;
        Place place = response.getPlace();
        // With no place or no address components, the form is left as it is.
        if (place == null || place.getAddressComponents() == null) {
            return;
        }
        for (AddressComponent component : place.getAddressComponents().asList()) {
            // Each component fills one field at most, chosen by the first of these types it
            // carries. When locality and postal_town arrive in separate components, the city field
            // keeps whichever comes later.
            if (component.getTypes().contains("locality") || component.getTypes().contains("postal_town")) {
                shippingFragment.cityEditText.setText(component.getName());
            } else if (component.getTypes().contains("postal_code")) {
                shippingFragment.zipEditText.setText(component.getName());
            } else if (component.getTypes().contains("administrative_area_level_1")) {
                shippingFragment.stateEditText.setText(component.getName());
            } else if (component.getTypes().contains("country")) {
                // The country gets both the component's short and long name.
                shippingFragment.setCountry(component.getShortName(), component.getName());
            }
        }
    }
}
