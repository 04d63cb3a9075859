/*
 * Holds the fields common to every analytics payload: a fixed source label, the channel "ANDROID"
 * and a language tag from the current locale. Subclasses get them through the implicit super()
 * call, and Gson serializes them under the annotated names.
 */
package app.tracking;

import com.google.gson.annotations.SerializedName;

import analytics.ShopUtils;

/**
 *  Base payload for analytics.
 */
public class BasePayload {

    @SerializedName("source")
    private String source;
    @SerializedName("channel")
    private String channel;
    @SerializedName("language_code")
    private String languageCode;

    public BasePayload(){
        this.source = "Acme Mobile App";
        // Language and country are joined by a hyphen, for example "en-US"; an empty country gives
        // "en-".
        this.languageCode = ShopUtils.getCurrentLocale().getLanguage()+
                "-"+ShopUtils.getCurrentLocale().getCountry();
        this.channel = "ANDROID";
    }
}
