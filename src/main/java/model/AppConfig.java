/*
 * Stores an app config in Realm: a list of ConfigSection entries plus the valid, feedback and
 * recently-viewed flags. CartWidget.toAppConfig builds one from the cart widget, setting valid
 * from the widget's enabled text and adding one section per widget section in position order.
 */
package model;

import com.belrito.BelritoApplication;

import io.realm.RealmList;
import io.realm.RealmObject;

/** AppConfig: stored app data, with the fields its callers use. */
public class AppConfig extends RealmObject {

    private RealmList<ConfigSection> sections;
    /**
     * Defaults to false; toAppConfig sets it true only when the widget's enabled text equals
     * "true", ignoring case.
     */
    private boolean valid;

    public RealmList<ConfigSection> getSections() {
        return sections;
    }

    /** The app's session, whose login state decides when the widget rows show. */
    public BelritoApplication getSession() {
        // Reads the static BelritoApplication.instance rather than any stored field, so every
        // AppConfig returns the same session.
        return BelritoApplication.instance;
    }

    public void setSections(RealmList<ConfigSection> sections) {
        this.sections = sections;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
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
