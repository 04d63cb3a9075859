package model;

import io.realm.RealmObject;

/** AnalyticsManager: stored app data, with the fields its callers use. */
public class AnalyticsManager extends RealmObject {

    private String primaryAction;
    private String secondaryAction;

    public String getPrimaryAction() {
        return primaryAction;
    }

    public String getSecondaryAction() {
        return secondaryAction;
    }

}
