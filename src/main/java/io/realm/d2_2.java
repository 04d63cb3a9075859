package io.realm;

/**
 * Field accessors shared by Realm models and their generated proxies.
 */
public interface d2_2 {
    String Q1();

    void V3(boolean value);

    String f();

    void g(String value);

    void i3(String value);

    /**
     * Returns a primitive, so it has no null state, unlike a boxed Boolean.
     */
    boolean l();
}
