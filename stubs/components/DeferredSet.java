/*
 * Stand-in for firebase-components' LazySet (com.google.firebase.components, package-private in
 * the library, so no app code can name it): a set of providers read lazily.
 */
package components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for firebase-components' lazy set of providers (the library keeps its own class
 * package-private): the providers added before the set is first read wait in {@link #pending};
 * once {@link #values} exists, an added provider's value goes straight into it.
 */
public final class DeferredSet<T> {

    /** Providers added before the set was read. */
    public final Set<Provider<T>> pending = new HashSet<>();
    /** The values, null until the set is first read. */
    public volatile Set<T> values;

    /** The values of every provider added so far; later additions join it directly. */
    public synchronized Set<T> get() {
        if (values == null) {
            values = new HashSet<>();
            for (Provider<T> provider : pending) {
                values.add(provider.get());
            }
            pending.clear();
        }
        return values;
    }
}
