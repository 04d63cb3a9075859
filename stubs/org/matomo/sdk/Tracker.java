/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls. It sends nothing: every TrackMe it is given is kept in getTracked(), with
 * the tracker's defaults (site id, base URL, user id) filled in, so a run can see it.
 */
package org.matomo.sdk;

import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Takes TrackMe hits for one site. */
public class Tracker {
    private final Matomo matomo;
    private final TrackerBuilder config;
    private final TrackMe defaultTrackMe = new TrackMe();
    private final List<TrackMe> tracked = new ArrayList<>();
    private long dispatchInterval = 120 * 1000;

    protected Tracker(Matomo matomo, TrackerBuilder config) {
        this.matomo = matomo;
        this.config = config;
        defaultTrackMe.set(QueryParams.SITE_ID, String.valueOf(config.getSiteId()));
        String userId = getPreferences().getString("tracker.userid", null);
        if (userId != null) defaultTrackMe.set(QueryParams.USER_ID, userId);
    }

    /** The SDK instance the tracker belongs to. */
    public Matomo getMatomo() {
        return matomo;
    }

    /** The tracker's own preferences, where the user id is kept across runs. */
    public SharedPreferences getPreferences() {
        return matomo.getContext().getSharedPreferences("org.matomo.sdk_" + config.getTrackerName(), 0);
    }

    /** Milliseconds between sends (0: each hit at once); the stand-in sends nothing and only keeps it. */
    public Tracker setDispatchInterval(long milliseconds) {
        dispatchInterval = milliseconds;
        return this;
    }

    public Tracker setUserId(String userId) {
        defaultTrackMe.set(QueryParams.USER_ID, userId);
        getPreferences().edit().putString("tracker.userid", userId).apply();
        return this;
    }

    /** Keeps the hit, completed with the tracker's defaults where it has no value of its own. */
    public Tracker track(TrackMe trackMe) {
        trackMe.trySet(defaultTrackMe);
        String path = trackMe.get(QueryParams.URL_PATH);
        if (path != null && !path.startsWith("http")) {
            String base = config.getApplicationBaseUrl();
            if (base.endsWith("/") && path.startsWith("/")) path = path.substring(1);
            trackMe.set(QueryParams.URL_PATH, base + path);
        }
        synchronized (tracked) {
            tracked.add(trackMe);
        }
        return this;
    }

    public List<TrackMe> getTracked() {
        synchronized (tracked) {
            return Collections.unmodifiableList(new ArrayList<>(tracked));
        }
    }
}
