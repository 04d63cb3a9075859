/*
 * Stores one marketing consent as a Realm object: the consent text and separate email and SMS
 * choices, each written through its own setter.
 */
package model;

import io.realm.RealmObject;

/** MarketingConsent: stored app data, with the fields its callers use. */
public class MarketingConsent extends RealmObject {

    private String consentText;
    /**
     * Boxed, so an unset choice stays null, apart from an explicit false.
     */
    private Boolean emailConsent;
    private Boolean smsConsent;

    public void setConsentText(String consentText) {
        this.consentText = consentText;
    }

    public void setEmailConsent(Boolean emailConsent) {
        this.emailConsent = emailConsent;
    }

    public void setSmsConsent(Boolean smsConsent) {
        this.smsConsent = smsConsent;
    }

}
