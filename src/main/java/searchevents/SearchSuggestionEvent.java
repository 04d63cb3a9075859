package searchevents;

/**
 * A search found nothing and suggests another query ("did you mean"); the product list shows the
 * suggestion, and tapping it posts the query on as an {@link app.events.ClickEvent}.
 */
public class SearchSuggestionEvent {
    /** The suggested query. */
    public String query;

    public SearchSuggestionEvent(String query) {
        this.query = query;
    }
}
