package model;

import io.realm.RealmObject;

/** ShareHelper: stored app data, the fast actions (FastActionModel) as their tap names them. */
public class ShareHelper extends RealmObject {
}
