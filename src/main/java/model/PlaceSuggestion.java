package model;

import io.realm.RealmObject;

public class PlaceSuggestion extends RealmObject {
}
