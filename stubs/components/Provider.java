/*
 * Stand-in for firebase-components' OptionalProvider (com.google.firebase.components,
 * package-private in the library, so no app code can name it): a provider whose value is set once,
 * later than the component that asks for it.
 */
package components;

import app.support.BundleCreator;

/** A provider set once; until then its delegate is {@link State#UNSET}. */
public final class Provider {

    /** The provider given once the component is available; {@link State#UNSET} until then. */
    public volatile Object delegate = State.UNSET;
    /** The handler waiting for the value (the app's build merged the library's no-op handler into BundleCreator). */
    public BundleCreator creator = BundleCreator.TYPE_TWO;
}
