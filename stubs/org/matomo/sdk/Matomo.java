/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls. Trackers keep every TrackMe they are given instead of sending it.
 */
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's entry point: one per process, holding the application context. */
public class Matomo {
    private static Matomo instance;
    private final Context context;
    /** The SDK's own preferences file, where it keeps its settings and the install referrer. */
    public final SharedPreferences preferences;

    private Matomo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE);
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) instance = new Matomo(context);
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public Context getContext() {
        return context;
    }
}
