package listevents;

/**
 * Posted on the EventBus by the filter/sort button of a list screen: the list fragment opens or
 * closes its sort panel. {@code source} is "CATEGORY", "SEARCH" or "FILTER"; for "FILTER",
 * {@code filterJson} holds the search service's answer with its sort options.
 */
public class FilterEvent {
    public String filterJson;
    public final String source;

    public FilterEvent(String filterJson, String source) {
        this.filterJson = filterJson;
        this.source = source;
    }

    /** An event from {@code source} whose JSON, if any, is set afterwards ({@link #setValue}). */
    public FilterEvent(String source) {
        this(null, source);
    }

    /** The JSON a "FILTER" event carries (the search screen's current filter answer). */
    public String getValue() {
        return filterJson;
    }

    public void setValue(String value) {
        filterJson = value;
    }
}
