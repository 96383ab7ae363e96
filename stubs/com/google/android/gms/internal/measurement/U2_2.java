// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class U2_2 {
    public static final FlagStore.Flag a = new FlagStore.Flag("U2_2.a", false);
}
