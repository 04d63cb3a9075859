package model;

import io.realm.RealmObject;

public class VariantType extends RealmObject {
}
