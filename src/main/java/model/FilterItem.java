package model;

import java.io.Serializable;

/**
 * One chosen product filter: the Storefront filter it belongs to (filterId, e.g. "filter.v.price",
 * "filter.p.m.custom.color"; namespace and name of a metafield or option), its key and value
 * ("10:50" for a price range) and the label the filter bar shows.
 */
public class FilterItem implements Serializable {
    public String filterId;
    public String key;
    public String name;
    public String namespace;
    public String value;
    public String label;
    /** The kind of filter the search service gave it ("collection", "review_ratings", ...). */
    public String type;
    /** A rating filter: only the exact rating, not that rating and above. */
    public boolean showExactRating;
}
