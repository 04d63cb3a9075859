package model;

import io.realm.RealmObject;

/** CustomMenu: stored app data, with the fields its callers use. */
public class CustomMenu extends RealmObject {

    public String key;
    public String title;
    /** What a tap on the entry opens (the drawer's account group sets "login"). */
    public String type;
}
