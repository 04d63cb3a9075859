package klaviyo;

import com.google.gson.annotations.SerializedName;

import app.tracking.BasePayload;

/**
 * Klaviyo "Quick Action Clicked" payload: the kind of quick action (phone, mail, ...) and its label.
 */
public class QuickActionPayload extends BasePayload {

    @SerializedName("type")
    private final String type;
    @SerializedName("label")
    private final String label;

    public QuickActionPayload(String type, String label) {
        this.type = type;
        this.label = label;
    }
}
