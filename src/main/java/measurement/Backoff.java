/*
 * Tracks retry timing for one destination and reads the current time from the engine's clock.
 */
package measurement;

/** A destination's backoff: the delay doubles from 30 s per attempt, capped at one hour. */
public final class Backoff {
    private final MeasurementEngine engine;
    public int attempts = 1;
    public long nextRetryAt;

    public Backoff(MeasurementEngine engine) {
        this.engine = engine;
        // The first retry time is set here from attempts 1, which is 30 s after construction.
        nextRetryAt = computeNextRetryAt();
    }

    public long computeNextRetryAt() {
        // With attempts 1 the delay is 30 s and with 3 it is 120 s; the shift stops at 7, which
        // gives 3840 s, so the one-hour cap takes over from attempts 8.
        return engine.clock().millis() + Math.min(3_600_000L, 30_000L << Math.min(attempts - 1, 7));
    }
}
