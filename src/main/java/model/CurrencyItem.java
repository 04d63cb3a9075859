package model;

import io.realm.RealmObject;

/** CurrencyItem: stored app data, with the fields its callers use. */
public class CurrencyItem extends RealmObject {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
