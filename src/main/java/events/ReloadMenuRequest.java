package events;

/** Asks for a drawer menu reload; the main screen answers with a MenuReloadEvent. */
public class ReloadMenuRequest {
}
