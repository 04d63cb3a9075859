/*
 * Runs one of two UI tasks chosen by mode. Mode 0 parses a JSON list of options and applies it to
 * the customize screen. Any other mode fills a shipping form's fields from an address.
 */
package app.callbacks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.CommonShippingFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import model.ItemPresenter;
import model.SelectedCountry;
import app.shopify.ApiModels;

public final class DataBindRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object value;

    public DataBindRunnable(Object target, Object value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CustomizeProductDetailActivity.WebAppInterface act = (CustomizeProductDetailActivity.WebAppInterface) target;
                String json = (String) value;
                try {
                    // A null or empty string skips the parse. Any exception from the parse or the
                    // apply is only printed, so the screen stays as it was.
                    if (!TextUtils.isEmpty(json)) {
                        // The Gson type comes from OptionListType, so the generic element type of
                        // the list survives parsing.
                        Type type = new CustomizeProductDetailActivity.WebAppInterface.OptionListType(act).type;
                        ArrayList result = new Gson().fromJson(json, type);
                        CustomizeProductDetailActivity.applyOptions(act.outer, result, new CustomizeResultCallback(act, result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                CommonShippingFragment fragment = (CommonShippingFragment) target;
                ApiModels.AddressItem data = (ApiModels.AddressItem) value;
                // Each field is set only when the address has a value, so null fields leave the
                // input's current text unchanged.
                if (data.getFirstName() != null) {
                    fragment.firstNameInput.setText(data.getFirstName());
                }
                if (data.getLastName() != null) {
                    fragment.lastNameInput.setText(data.getLastName());
                }
                if (data.getAddress1() != null) {
                    fragment.address1Input.setText(data.getAddress1());
                }
                if (data.getAddress2() != null) {
                    fragment.address2Input.setText(data.getAddress2());
                }
                // This branch checks the country but reads the country code. The code is also
                // written to the static SelectedCountry.code, which is shared beyond this
                // fragment.
                if (data.getCountry() != null) {
                    fragment.countryCode = data.getCountryCode().toString();
                    SelectedCountry.code = fragment.countryCode;
                    fragment.countryPicker.setDefaultCountryUsingNameCode(fragment.countryCode);
                    // The name is read back from the picker only after its default has been set,
                    // so it matches the code.
                    fragment.countryName = fragment.countryPicker.getDefaultCountryName();
                    fragment.setProvinceAdapter(new ItemPresenter(fragment.getContext(), fragment.countryCode.replace("\u0130", "I")));
                    fragment.countryInput.setText(fragment.countryName);
                }
                if (data.getCity() != null) {
                    fragment.cityInput.setText(data.getCity());
                }
                if (data.getCompany() != null) {
                    fragment.companyInput.setInputType(8192);
                    fragment.companyInput.setText(data.getCompany());
                }
                if (data.getZip() != null) {
                    fragment.zipInput.setText(data.getZip());
                }
                if (data.getPhone() != null) {
                    fragment.phoneInput.setText(data.getPhone());
                }
                break;
        }
    }
}
