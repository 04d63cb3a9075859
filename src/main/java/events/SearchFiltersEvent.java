package events;

import java.util.List;

import app.shopify.ApiModels;

/**
 * Posted on the EventBus when a search service's result page arrives (SearchFilterTask): the
 * filters the search screen offers for it, read from the answer (app.filters.FilterParser) or the
 * screen's own.
 */
public class SearchFiltersEvent {
    public List<ApiModels.Filter> filters;
}
