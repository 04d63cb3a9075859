package events;

/**
 * Posted on EventBus when start-up has stored the initial configuration (settings, theme, shop and
 * profile), so screens that show them can read them again.
 */
public final class InitialDataLoadedEvent {
}
