/*
 * Stand-in for the empty provider of firebase-components' OptionalProvider (package-private in the
 * library): the value an optional provider holds before it is set.
 */
package components;

/** The state of an optional provider that was not set yet. */
public enum State {
    UNSET
}
