// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class X2_2 {
    public static final FlagStore.Flag I = new FlagStore.Flag("X2_2.I", 0L),
            K = new FlagStore.Flag("X2_2.K", ""),
            L = new FlagStore.Flag("X2_2.L", 0L),
            N = new FlagStore.Flag("X2_2.N", 0L),
            R = new FlagStore.Flag("X2_2.R", 0L),
            r0 = new FlagStore.Flag("X2_2.r0", "");
}
