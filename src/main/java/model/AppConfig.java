package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** AppConfig: stored app data, with the fields its callers read and write. */
public class AppConfig extends RealmObject {

    private RealmList<ConfigSection> sections;
    private String session;
    private boolean valid;

    public RealmList<ConfigSection> getSections() {
        return sections;
    }

    public String getSession() {
        return session;
    }

    public boolean isValid() {
        return valid;
    }

}
