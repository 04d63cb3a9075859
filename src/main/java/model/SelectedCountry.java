package model;

/** The country code chosen on the address form, shared by every reader. */
public final class SelectedCountry {

    public static String code;

    private SelectedCountry() {
    }
}
