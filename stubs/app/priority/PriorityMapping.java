package app.priority;

/**
 * STAND-IN for Google datatransport's PriorityMapping (the datatransport runtime is not on the
 * build's classpath): the priority of a transport context as the event store keeps it, a number.
 */
public final class PriorityMapping {

    /** How soon events of a context are sent. */
    public enum Priority {
        DEFAULT, VERY_LOW, HIGHEST
    }

    private PriorityMapping() {
    }

    /** The priority stored as {@code value}; an unknown number is an error. */
    public static Priority fromValue(int value) {
        Priority[] priorities = Priority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }
}
