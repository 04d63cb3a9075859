package model;

import io.realm.RealmObject;

/** CurrencyInfo: stored app data, with the fields its callers use. */
public class CurrencyInfo extends RealmObject {

    /** The country's ISO code ("TR"). */
    public String code;
    public String name;
    /** The currency's ISO code ("TRY") and sign ("₺"). */
    public String currencyCode;
    public String symbol;
}
