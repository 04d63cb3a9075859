/*
 * Identifies the customer in analytics events by the signed-in profile's email, when it is
 * non-empty, and by an id built from the Android device id. Unlike the payload classes, it does
 * not extend BasePayload.
 */
package app.tracking;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import analytics.SessionManager;
import analytics.ShopUtils;

import io.realm.Realm;

import model.UserProfile;

/**
 * Customer identity sent with analytics events.
 */
public class CustomerIdentity {
    @SerializedName("email")
    public String email;
    @SerializedName("external_id")
    public String externalId;
    @SerializedName("anonymous_id")
    private String anonymousId;

    /**
     * CustomerIdentity Constructor
     */
    public CustomerIdentity() {
        UserProfile currentUserProfile = SessionManager
                .getCurrentUser(Realm.getDefaultInstance());
        if (currentUserProfile != null &&
                !TextUtils.isEmpty(currentUserProfile.getEmail())) {
            this.email = currentUserProfile.getEmail();
        }

        // Both ids get the same value, "Android:" followed by the device id.
        this.externalId = "Android:" + ShopUtils.getAndroidId();
        this.anonymousId = "Android:" + ShopUtils.getAndroidId();
    }
}
