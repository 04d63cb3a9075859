package model;

import io.realm.RealmObject;

/** PlaceSuggestion: stored app data, with the fields its callers use. */
public class PlaceSuggestion extends RealmObject {
}
