package app.download.worker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Updates a task asks for.
public enum T1_2 {
    none, status, progress, statusAndProgress;

    public static final EnumEntries<T1_2> D = EnumEntriesKt.enumEntries(values());
}
