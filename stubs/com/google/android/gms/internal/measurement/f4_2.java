// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class f4_2 {
    public static final FlagStore.Flag b = new FlagStore.Flag("f4_2.b", false),
            c = new FlagStore.Flag("f4_2.c", false),
            e = new FlagStore.Flag("f4_2.e", false);
}
