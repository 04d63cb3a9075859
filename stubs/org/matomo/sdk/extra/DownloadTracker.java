/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls. Start-up reports the app's download once per app version through it.
 */
package org.matomo.sdk.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

/**
 * Reports that this version of the app was downloaded (installed). The caller keeps the
 * "downloaded:&lt;package&gt;:&lt;version&gt;" flag in {@link #prefs} under {@link #lock}, so that
 * each version is reported once.
 */
public class DownloadTracker {
    /** Guards the once-per-version flag. */
    public final Object lock = new Object();
    public final Tracker tracker;
    /** The tracker's preferences, which hold the once-per-version flags. */
    public final SharedPreferences prefs;
    public final PackageInfo packageInfo;
    /** The running version's name (null when the package has none). */
    public final String versionName;

    public DownloadTracker(Tracker tracker) {
        this.tracker = tracker;
        this.prefs = tracker.getPreferences();
        Context context = tracker.getMatomo().getContext();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.packageName = context.getPackageName();
        }
        this.packageInfo = info;
        this.versionName = info.versionName;
    }

    /** Sends the download hit: the download URL names the package, version code and version name. */
    public void report(TrackMe base, Extra extra) {
        TrackMe trackMe = new TrackMe(base);
        String download = "http://" + packageInfo.packageName + ":" + packageInfo.versionCode
                + "/" + (versionName == null ? "" : versionName) + extra.buildExtraIdentifier();
        trackMe.set(QueryParams.DOWNLOAD, download);
        trackMe.set(QueryParams.ACTION_NAME, "application/downloaded");
        trackMe.set(QueryParams.URL_PATH, "/application/downloaded");
        tracker.track(trackMe);
    }

    /** What is appended to the download URL to tell installs apart. */
    public abstract static class Extra {
        public abstract String buildExtraIdentifier();

        /** Nothing appended. */
        public static class None extends Extra {
            @Override
            public String buildExtraIdentifier() {
                return "";
            }
        }
    }
}
