package events;

/**
 * Posted on EventBus when the search filter's data (the categories a search can be narrowed to)
 * is loaded or changed, so that the search and filter screens show it again. Carries nothing.
 */
public final class SearchFilterChangedEvent {
}
