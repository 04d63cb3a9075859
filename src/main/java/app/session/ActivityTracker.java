/*
 * Keeps a static reference to the activity most recently created, started or resumed, so other
 * code can reach the foreground activity without a context. Pause, stop and destroy clear the
 * reference only when they concern that same activity. A late callback from an older activity
 * therefore does not wipe a newer one. It receives these calls only once registered with
 * Application.registerActivityLifecycleCallbacks.
 */
package app.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks{

    /**
     * Example: when A opens B, A pauses and this becomes null. B is then created, started and
     * resumed and this becomes B. A's later stop leaves B in place, because A is no longer
     * current.
     */
    public static @Nullable Activity currentActivity = null;
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.d("RB", "onActivityCreated:"+activity.getLocalClassName());
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d("RB", "onActivityDestroyed:"+activity.getLocalClassName());
        if(currentActivity==activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d("RB", "onActivityPaused:"+activity.getLocalClassName());
        if(currentActivity==activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d("RB", "onActivityResumed:"+activity.getLocalClassName());
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d("RB", "onActivityStarted:"+activity.getLocalClassName());
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d("RB", "onActivityStopped:"+activity.getLocalClassName());
        if(currentActivity==activity) {
            currentActivity = null;
        }
    }
}
