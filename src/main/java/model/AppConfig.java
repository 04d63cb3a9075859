package model;

import io.realm.RealmList;
import io.realm.RealmObject;

/** AppConfig: stored app data, with the fields its callers use. */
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

    private boolean feedbackEnabled;

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    private boolean recentlyViewedEnabled;

    public boolean isRecentlyViewedEnabled() {
        return recentlyViewedEnabled;
    }

    public void setRecentlyViewedEnabled(boolean recentlyViewedEnabled) {
        this.recentlyViewedEnabled = recentlyViewedEnabled;
    }
}
