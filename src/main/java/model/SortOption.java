package model;

/** A review sort option, read from the back end's list of sort keys. */
public class SortOption {

    public String key;

    public SortOption(String key) {
        this.key = key;
    }
}
