/*
 * An empty final class with no members, fields or methods, so it holds no state.
 */
package companions;

public final class RecordsCompanion {
}
