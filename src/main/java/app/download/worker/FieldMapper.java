/*
 * A Function1 whose behaviour is fixed by the kind passed to its constructor. Its kinds cover both
 * directions of an enum-to-int mapping for BaseDirectory, TaskStatus and Updates, and two field
 * reads from an EnqueueItem. The int-to-enum kinds walk the enum's entries in order and return the
 * first whose ordinal matches.
 */
package app.download.worker;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FieldMapper implements Function1 {
    public final int $kind;

    public FieldMapper(int i) {
        this.$kind = i;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Kinds 0, 4 and 6 turn an enum into its ordinal, and 1, 5 and default turn an ordinal
        // back. Kinds 2 and 3 read a field of an EnqueueItem.
        switch (this.$kind) {
            case 0:
                BaseDirectory directory = (BaseDirectory) obj;
                Intrinsics.checkNotNullParameter(directory, "it");
                return Integer.valueOf(directory.ordinal());
            case 1:
                // An argument that is not an Integer fails this cast with ClassCastException, and
                // a null argument fails on intValue with NullPointerException.
                int directoryOrdinal = ((Integer) obj).intValue();
                EnumEntries directoryEntries = BaseDirectory.D;
                Iterator directoryIterator = directoryEntries.iterator();
                while (directoryIterator.hasNext()) {
                    Object nextDirectory = directoryIterator.next();
                    // Each lookup takes time linear in the number of entries, because it walks the
                    // list instead of indexing into it.
                    if (((BaseDirectory) nextDirectory).ordinal() == directoryOrdinal)
                        return nextDirectory;
                }
                // Reached when no entry has that ordinal, such as -1 or any value at or past the
                // entry count. With three entries, 2 returns the last one and 3 ends here.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            case 2:
                EnqueueItem holder = (EnqueueItem) obj;
                Intrinsics.checkNotNullParameter(holder, "it");
                // The task's priority is returned as stored, with no conversion, and kind 3 does
                // the same for creationTime.
                return holder.task.priority;
            case 3:
                EnqueueItem entryHolder = (EnqueueItem) obj;
                Intrinsics.checkNotNullParameter(entryHolder, "it");
                return entryHolder.task.creationTime;
            case 4:
                TaskStatus status = (TaskStatus) obj;
                Intrinsics.checkNotNullParameter(status, "it");
                return Integer.valueOf(status.ordinal());
            case 5:
                int statusOrdinal = ((Integer) obj).intValue();
                EnumEntries statusEntries = TaskStatus.I;
                Iterator statusIterator = statusEntries.iterator();
                while (statusIterator.hasNext()) {
                    Object nextStatus = statusIterator.next();
                    if (((TaskStatus) nextStatus).ordinal() == statusOrdinal)
                        return nextStatus;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            case 6:
                Updates update = (Updates) obj;
                Intrinsics.checkNotNullParameter(update, "it");
                return Integer.valueOf(update.ordinal());
            // The default branch serves kind 7 and also any other value outside 0 to 6, so an
            // unexpected kind is decoded as an Updates ordinal instead of failing.
            default:
                int updateOrdinal = ((Integer) obj).intValue();
                EnumEntries updateEntries = Updates.D;
                Iterator updateIterator = updateEntries.iterator();
                while (updateIterator.hasNext()) {
                    Object nextUpdate = updateIterator.next();
                    if (((Updates) nextUpdate).ordinal() == updateOrdinal)
                        return nextUpdate;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }
}
