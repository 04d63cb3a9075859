/*
 * Maps plugin classes to their instances and returns them typed. getPlugin returns null for a
 * class that was never registered, and an entry of the wrong type becomes an
 * IllegalArgumentException.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {
    public Map<Class<? extends PluginBase>, PluginBase> plugins = new HashMap();

    public <T extends PluginBase> T getPlugin(Class<T> cls) {
        try {
            return cls.cast(this.plugins.get(cls));
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("A xenn plugin must 'extends' XennPlugin class", e);
        }
    }
}
