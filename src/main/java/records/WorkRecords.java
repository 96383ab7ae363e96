/*
 * Exposes one shared RecordsCompanion, created when the class is first loaded.
 */
package records;

import companions.RecordsCompanion;

public final class WorkRecords {
    public static final RecordsCompanion COMPANION = new RecordsCompanion();
}
