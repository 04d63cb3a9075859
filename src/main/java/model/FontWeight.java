package model;

/** Font weight key of a text view; toString() names the font resource of the theme. */
public enum FontWeight {
    DEFAULT,
    MEDIUM
}
