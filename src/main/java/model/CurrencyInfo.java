package model;

import io.realm.RealmObject;

public class CurrencyInfo extends RealmObject {
}
