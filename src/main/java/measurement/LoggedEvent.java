/*
 * A single event record. Its fields are final, and the engine's logEvent writes it to the events
 * table.
 */
package measurement;

/** One analytics event. */
public final class LoggedEvent {
    public final String name, origin;
    public final EventParams params;
    public final long timestamp;

    public LoggedEvent(String name, EventParams params, String origin, long timestamp) {
        this.name = name; this.params = params; this.origin = origin; this.timestamp = timestamp;
    }

    @Override public String toString() {
        // Prints the Bundle held inside params rather than the wrapper, and prints null when there
        // are no params.
        return "Event{name=" + name + ", origin=" + origin + ", timestamp=" + timestamp + ", params=" + (params == null ? null : params.bundle) + "}";
    }
}
