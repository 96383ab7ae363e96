/*
 * Lists the five base directories a task can name. D lists them in declaration order, so each
 * entry's ordinal is its index. y is built from ValueSerializerFactory(0) only on first access.
 */
package app.download.worker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// BaseDirectory; app.download.worker.Companion is its companion.
public enum BaseDirectory {
    applicationDocuments, temporary, applicationSupport, applicationLibrary, root;

    public static final EnumEntries<BaseDirectory> D = EnumEntriesKt.enumEntries(values());
    public static final Lazy y = LazyKt.lazy(new ValueSerializerFactory(0));
    public static final Companion Companion = new Companion();
}
