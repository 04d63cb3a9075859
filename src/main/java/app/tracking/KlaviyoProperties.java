package app.tracking;

import com.google.gson.annotations.SerializedName;

/**
 * Klaviyo "Language Changed" payload: the language the app had and the one the customer chose on
 * the language and currency screen.
 */
public class KlaviyoProperties extends BasePayload {

    @SerializedName("original_language")
    private String originalLanguage;
    @SerializedName("selected_language")
    private String selectedLanguage;

    /**
     * @param originalLanguage the language code before the change (may be empty)
     * @param selectedLanguage the language code chosen
     */
    public KlaviyoProperties(String originalLanguage, String selectedLanguage) {
        this.originalLanguage = originalLanguage;
        this.selectedLanguage = selectedLanguage;
    }
}
