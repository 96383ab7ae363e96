/*
 * Carries no data; a fresh empty object is passed along when a work is started.
 */
package work;

public final class StartExtras {
}
