/*
 * Base class for plugins, with empty init, start and stop hooks for subclasses to override.
 */
package app.session;

import android.content.Context;

public class PluginBase {
    public void init(Context context) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
