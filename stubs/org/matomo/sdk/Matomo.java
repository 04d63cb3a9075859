/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls. Trackers keep every TrackMe they are given instead of sending it.
 */
package org.matomo.sdk;

import android.content.Context;

/** The SDK's entry point: one per process, holding the application context. */
public class Matomo {
    private static Matomo instance;
    private final Context context;

    private Matomo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) instance = new Matomo(context);
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
