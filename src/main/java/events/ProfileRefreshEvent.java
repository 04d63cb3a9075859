package events;

/** Posted after the customer changed (login, logout): the main screen goes back to its first page. */
public class ProfileRefreshEvent {
}
