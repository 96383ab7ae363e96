// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class m3_2 {
    public static final FlagStore.Flag a = new FlagStore.Flag("m3_2.a", false);
}
