package searchevents;

import app.events.ClickEventSource;

/**
 * Posted on the EventBus when a search found nothing but the search service suggests another
 * query ("did you mean"); an empty query means there is no suggestion. Tapping the suggestion
 * re-posts the query as a {@link app.events.ClickEvent}.
 */
public class SearchSuggestionEvent implements ClickEventSource {
    public final String query;

    public SearchSuggestionEvent(String query) {
        this.query = query;
    }

    @Override
    public String getValue() {
        return query;
    }
}
