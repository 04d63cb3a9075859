package model;

import io.realm.RealmObject;

public class AppliedDiscount extends RealmObject {
}
