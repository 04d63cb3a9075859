package wishlistevents;

/** Posted on the EventBus when a product was added to or removed from the favourites. */
public class FavoriteChangedEvent {
}
