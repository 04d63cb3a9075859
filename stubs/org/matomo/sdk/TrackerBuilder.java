/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk;

/** What a tracker is made from: the server's piwik.php URL, the site id and a name. */
public class TrackerBuilder {
    private final String apiUrl;
    private final int siteId;
    private final String trackerName;
    private String applicationBaseUrl;

    public TrackerBuilder(String apiUrl, int siteId, String trackerName) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
        this.trackerName = trackerName;
    }

    public String getApiUrl() { return apiUrl; }
    public int getSiteId() { return siteId; }
    public String getTrackerName() { return trackerName; }
    public String getApplicationBaseUrl() { return applicationBaseUrl; }

    /** Builds the tracker; with no base URL set it is "https://<package name>/". */
    public Tracker build(Matomo matomo) {
        if (applicationBaseUrl == null) {
            applicationBaseUrl = String.format("https://%s/", matomo.getContext().getPackageName());
        }
        return new Tracker(matomo, this);
    }
}
