/*
 * Covers two separate pieces. The first is ActivityTracker's static currentActivity, which a pause
 * of an activity that is no longer current leaves alone and a stop of the current one clears. The
 * second is PluginRegistry.getPlugin, which returns null for an unknown class and throws
 * IllegalArgumentException when the stored plugin is not of the requested class.
 */
package app.session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void anOlderActivityDoesNotClearTheCurrentOne() {
        ActivityTracker tracker = new ActivityTracker();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        tracker.onActivityResumed(first);
        tracker.onActivityResumed(second);
        tracker.onActivityPaused(first);
        assertSame(second, ActivityTracker.currentActivity);
        tracker.onActivityStopped(second);
        assertNull(ActivityTracker.currentActivity);
    }

    static class Plugin extends PluginBase {
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPluginOfAnotherTypeIsRefused() {
        PluginRegistry registry = new PluginRegistry();
        assertNull(registry.getPlugin(Plugin.class));
        registry.plugins.put(Plugin.class, new PluginBase());
        registry.getPlugin(Plugin.class);
    }
}
