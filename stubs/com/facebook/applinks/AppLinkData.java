/*
 * STAND-IN for com.facebook.applinks.AppLinkData of the Facebook SDK (artifact facebook-applinks,
 * which Maven Central does not serve in the version of the served facebook-core). Only the members
 * the app calls: the deferred app link of an install and the handler it is delivered to. Facebook's
 * server is not asked: a run gives the link an install was opened with (setDeferredLink), and
 * fetchDeferredAppLinkData hands it on, or null when there is none.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    private static volatile Uri deferredLink;

    /** The link (also {@link #getTargetUri()}). */
    public final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** The link the app was installed from; null when the install came from no link. */
    public Uri getTargetUri() {
        return targetUri;
    }

    /** Sets the link the next fetch delivers (null: none). */
    public static void setDeferredLink(Uri link) {
        deferredLink = link;
    }

    /** Delivers the install's deferred link (or null) to the handler, on a background thread. */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler handler) {
        Uri link = deferredLink;
        new Thread(() -> handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link)),
                "deferred-app-link").start();
    }

    /** Receives the deferred link data of the install. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
