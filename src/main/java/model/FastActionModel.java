package model;

import io.realm.RealmObject;

/** FastActionModel: stored app data, with the fields its callers read and write. */
public class FastActionModel extends RealmObject {

    private String firstAction;
    private String secondAction;
    public String translatedValue;
    public String value;

    public String getFirstAction() {
        return firstAction;
    }

    public String getSecondAction() {
        return secondAction;
    }

}
