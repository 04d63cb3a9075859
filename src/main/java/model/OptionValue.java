package model;

import io.realm.RealmObject;

public class OptionValue extends RealmObject {
}
