package search;

/**
 * Posted on the EventBus with the answer of a suggestion request for the typed text
 * ({@link #results}: the search service's JSON, or the Storefront's predictive search response),
 * or with null results when the search text is empty or the request failed; the suggestion list
 * (SearchRecentAndPopularFragments) shows it.
 */
public class SuggestionsEvent {
    public Object[] results;
}
