/*
 * Kinds of update a task asks for; w posts progress only for progress and statusAndProgress,
 * judged by ordinal.
 */
package app.download.worker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Updates a task asks for.
public enum Updates {
    none, status, progress, statusAndProgress;

    public static final EnumEntries<Updates> D = EnumEntriesKt.enumEntries(values());
}
