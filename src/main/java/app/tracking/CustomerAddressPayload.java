/*
 * Builds an analytics payload from a selected address and adds a contact email taken from the
 * signed-in profile or from the saved preferences. A null address leaves every field unset apart
 * from the base fields.
 */
package app.tracking;

import app.shopify.ApiModels;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import analytics.SessionManager;

import io.realm.Realm;

import model.UserProfile;

import app.shopify.ApiModels.AddressItem;

/**
 * Customer address payload.
 */
public class CustomerAddressPayload extends BasePayload {
    @SerializedName("email")
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("company")
    private String company;
    @SerializedName("region")
    private String region;
    @SerializedName("zip")
    private String zip;
    @SerializedName("country")
    private String country;

    /**
     * AddressItem Constructor
     * @param addressItem user's selected address
     */
    public CustomerAddressPayload(AddressItem addressItem) {
        if(addressItem != null) {
            UserProfile currentUserProfile = SessionManager
                    .getCurrentUser(Realm.getDefaultInstance());
            // The profile email is used only when the app's useSavedEmail flag is false and the
            // signed-in profile has a non-empty email. Otherwise the "email" preference is used
            // when it is not empty, and the field stays null when neither applies. With the flag
            // true, the preference is read even if a profile email exists.
            if (!BelritoApplication.instance.useSavedEmail &&
                    currentUserProfile != null &&
                    !TextUtils.isEmpty(currentUserProfile.getEmail())) {
                this.email = currentUserProfile.getEmail();
            } else {
                if(!BelritoApplication.instance.preferences.getString(
                        "email", "").equals("")) {
                    this.email = BelritoApplication.instance.preferences.getString(
                            "email", "");
                }
            }
            // Address fields are copied as given, without checks, and the province is sent under
            // "region".
            this.firstName = addressItem.getFirstName();
            this.lastName = addressItem.getLastName();
            this.phoneNumber = addressItem.getPhone();
            this.address1 = addressItem.getAddress1();
            this.address2 = addressItem.getAddress2();
            this.company = addressItem.getCompany();
            this.city = addressItem.getCity();
            this.zip = addressItem.getZip();
            this.region = addressItem.getProvince();
            this.country = addressItem.getCountry();
        }
    }

}
