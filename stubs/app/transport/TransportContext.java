package app.transport;

import app.priority.PriorityMapping;

/**
 * STAND-IN for Google datatransport's TransportContext: the backend name, priority and extras that
 * stored events are sent with. The datatransport runtime is not on the build's classpath, and the
 * builder the event store fills is not public in it; the merged TaggedFunction's event-store role
 * builds these from the store's rows. Nothing in the app runs that role.
 */
public abstract class TransportContext {

    public final String backendName;
    public final PriorityMapping.Priority priority;
    public final byte[] extras;

    TransportContext(String backendName, PriorityMapping.Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder builder() {
        return new TransportContextImpl.Builder();
    }

    /** Collects the parts of a context. */
    public abstract static class Builder {
        String backendName;
        PriorityMapping.Priority priority = PriorityMapping.Priority.DEFAULT;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public Builder setPriority(PriorityMapping.Priority priority) {
            this.priority = priority;
            return this;
        }

        public abstract TransportContext build();
    }
}
