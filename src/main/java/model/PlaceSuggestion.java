package model;

/**
 * One address suggestion of the shipping form's autocomplete: the place's id (to fetch its
 * address parts), its name and its address, as the Places search gave them.
 */
public class PlaceSuggestion {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    public PlaceSuggestion(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
