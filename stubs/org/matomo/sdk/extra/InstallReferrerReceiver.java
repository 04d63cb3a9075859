/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * member the app calls (its log tag).
 */
package org.matomo.sdk.extra;

/** The SDK's install-referrer receiver; the app only borrows its log tag. */
public class InstallReferrerReceiver {
    public static final String TAG = "MATOMO:InstallReferrerReceiver";
}
