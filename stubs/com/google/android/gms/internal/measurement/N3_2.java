// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class N3_2 {
    public static final FlagStore.Flag d = new FlagStore.Flag("N3_2.d", false),
            g = new FlagStore.Flag("N3_2.g", false),
            h = new FlagStore.Flag("N3_2.h", false);
}
