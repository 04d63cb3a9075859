package app.transport;

import app.priority.PriorityMapping;

/**
 * STAND-IN for the generated value class behind datatransport's TransportContext (see
 * {@link TransportContext}); its builder takes the extras as a field.
 */
public final class TransportContextImpl extends TransportContext {

    TransportContextImpl(String backendName, PriorityMapping.Priority priority, byte[] extras) {
        super(backendName, priority, extras);
    }

    /** The builder {@link TransportContext#builder()} hands out. */
    public static final class Builder extends TransportContext.Builder {
        public byte[] extras;

        @Override
        public TransportContextImpl build() {
            return new TransportContextImpl(backendName, priority, extras);
        }
    }
}
