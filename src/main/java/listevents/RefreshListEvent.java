package listevents;

/** Posted on the EventBus when a product list must reload from its first page (sort list rebuilt). */
public class RefreshListEvent {
}
