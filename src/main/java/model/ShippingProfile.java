package model;

import io.realm.RealmObject;

public class ShippingProfile extends RealmObject {
}
