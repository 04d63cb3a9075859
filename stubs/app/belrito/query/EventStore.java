package app.belrito.query;

/**
 * STAND-IN for the two nested types of Google datatransport's SQLite event store that the first
 * commit's merged classes implement and build (the store itself is library code, and its nested
 * types are not public in the served runtime): the cursor function the store applies to a query,
 * and one metadata row (name, value) of a stored event.
 */
public final class EventStore {

    private EventStore() {
    }

    /** A step the store applies to a database, a cursor or a row. */
    public interface Function {
        Object apply(Object input);
    }

    /** One metadata entry of a stored event. */
    public static final class Metadata {
        public final String name;
        public final String value;

        public Metadata(String name, String value, Object unused) {
            this.name = name;
            this.value = value;
        }
    }
}
