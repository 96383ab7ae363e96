/*
 * Pairs a period's interval with its flex; both are fixed once built.
 */
package work;

public final class Periodicity {
    public final long interval, flex;

    public Periodicity(long interval, long flex) { this.interval = interval; this.flex = flex; }
}
