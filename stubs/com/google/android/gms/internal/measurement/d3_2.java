// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class d3_2 {
    public static final FlagStore.Flag c = new FlagStore.Flag("d3_2.c", false);
}
