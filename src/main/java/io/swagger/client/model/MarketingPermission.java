/*
 * Holds the e-mail and SMS consent flags and the consent text, filled by Gson. a() gives the
 * e-mail flag, b() the SMS flag and c() the text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The marketing consent defaults and their text.
 */
public class MarketingPermission {
    /**
     * This is a boxed Boolean, so a missing key reads as null, which differs from false.
     */
    @SerializedName("email")
    private Boolean email = null;

    @SerializedName("sms")
    private Boolean sms = null;

    @SerializedName("text")
    private String text = null;

    public Boolean a() {
        return email;
    }

    public Boolean b() {
        return sms;
    }

    public String c() {
        return text;
    }
}
