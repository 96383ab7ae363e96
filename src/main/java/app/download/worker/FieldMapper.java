package app.download.worker;

import java.util.NoSuchElementException;

public final class FieldMapper implements G6.l_2 {
    public final int $kind;

    public FieldMapper(int i) {
        this.$kind = i;
    }

    @Override 
    public final Object b(Object obj) {
        // Kinds 0, 4 and 6 turn an enum into its ordinal, and 1, 5 and default turn an ordinal
        // back. Kinds 2 and 3 read a field of a Z_2.
        switch (this.$kind) {
            case 0:
                E_2 directory = (E_2) obj;
                H6.h_2.e(directory, "it");
                // Ordinals follow declaration order, so reordering the constants changes the
                // integers that get written.
                return Integer.valueOf(directory.ordinal());
            case 1:
                int directoryOrdinal = ((Integer) obj).intValue();
                A6.a_2 directoryEntries = E_2.D;
                directoryEntries.getClass();
                H6.a_2 directoryIterator = new H6.a_2(5, directoryEntries);
                // This is a linear scan over all entries. An ordinal with no matching constant,
                // e.g. 7 when only five exist, ends in NoSuchElementException.
                while (directoryIterator.hasNext()) {
                    Object nextDirectory = directoryIterator.next();
                    if (((E_2) nextDirectory).ordinal() == directoryOrdinal)
                        return nextDirectory;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            case 2:
                Z_2 holder = (Z_2) obj;
                H6.h_2.e(holder, "it");
                return holder.z.t;
            case 3:
                Z_2 entryHolder = (Z_2) obj;
                H6.h_2.e(entryHolder, "it");
                return entryHolder.z.w;
            case 4:
                t1_2 status = (t1_2) obj;
                H6.h_2.e(status, "it");
                return Integer.valueOf(status.ordinal());
            case 5:
                int statusOrdinal = ((Integer) obj).intValue();
                A6.a_2 statusEntries = t1_2.I;
                statusEntries.getClass();
                H6.a_2 statusIterator = new H6.a_2(5, statusEntries);
                while (statusIterator.hasNext()) {
                    Object nextStatus = statusIterator.next();
                    if (((t1_2) nextStatus).ordinal() == statusOrdinal)
                        return nextStatus;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            case 6:
                T1_2 update = (T1_2) obj;
                H6.h_2.e(update, "it");
                return Integer.valueOf(update.ordinal());
            // Every $kind not listed above lands here, not only 7, and obj must be an Integer.
            default:
                int updateOrdinal = ((Integer) obj).intValue();
                A6.a_2 updateEntries = T1_2.D;
                updateEntries.getClass();
                H6.a_2 updateIterator = new H6.a_2(5, updateEntries);
                while (updateIterator.hasNext()) {
                    Object nextUpdate = updateIterator.next();
                    if (((T1_2) nextUpdate).ordinal() == updateOrdinal)
                        return nextUpdate;
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }
}
