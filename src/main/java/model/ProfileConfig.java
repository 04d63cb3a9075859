package model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The account screens' settings from the back end's initial data: whether login and sign-up are
 * offered, whether a phone number is required, and the sign-up form's fields.
 */
public class ProfileConfig extends RealmObject {

    @PrimaryKey
    private int id;
    private boolean loginEnabled;
    private boolean registerEnabled;
    private boolean phoneRequired;
    private RealmList<String> fields;

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public boolean isRegisterEnabled() {
        return registerEnabled;
    }

    public void setRegisterEnabled(boolean registerEnabled) {
        this.registerEnabled = registerEnabled;
    }

    public boolean isPhoneRequired() {
        return phoneRequired;
    }

    public void setPhoneRequired(boolean phoneRequired) {
        this.phoneRequired = phoneRequired;
    }

    public RealmList<String> getFields() {
        return fields;
    }

    public void setFields(RealmList<String> fields) {
        this.fields = fields;
    }
}
