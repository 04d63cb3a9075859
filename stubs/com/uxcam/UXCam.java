/*
 * Stand-in for the UXCam SDK (com.uxcam), which no reachable registry serves: only the member the
 * app calls. It records nothing on screen and sends nothing; each logged event is kept in
 * getLoggedEvents() so a run can see it.
 */
package com.uxcam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Session-analytics SDK: the app logs named events with properties. */
public class UXCam {
    private static final List<Map.Entry<String, Map<String, Object>>> loggedEvents = new ArrayList<>();

    public static void logEvent(String eventName, Map<String, Object> properties) {
        Map<String, Object> copy = properties == null ? new HashMap<>() : new HashMap<>(properties);
        synchronized (loggedEvents) {
            loggedEvents.add(new java.util.AbstractMap.SimpleImmutableEntry<>(eventName, copy));
        }
    }

    public static List<Map.Entry<String, Map<String, Object>>> getLoggedEvents() {
        synchronized (loggedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
        }
    }
}
