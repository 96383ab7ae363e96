// Stands in for a measurement flag-constants class: its flags, read from FlagStore.
package com.google.android.gms.internal.measurement;

public final class H3 {
    public static final FlagStore.Flag a = new FlagStore.Flag("H3.a", false);
}
