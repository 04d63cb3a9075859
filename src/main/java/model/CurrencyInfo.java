package model;

import io.realm.RealmObject;

/** CurrencyInfo: stored app data, with the fields its callers use. */
public class CurrencyInfo extends RealmObject {
}
