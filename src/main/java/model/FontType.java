package model;

/**
 * The weights of the store's font that the screens use. Its name ({@link #toString()}) is the
 * weight part of the font resource name that ShopUtils.getFontResourceId looks up.
 */
public enum FontType {
    DEFAULT,
    MEDIUM
}
