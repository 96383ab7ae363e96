// Stands in for a measurement flag holder: z.y.y is its flag group T2_2.
package com.google.android.gms.internal.measurement;

public final class S2_2 {
    public static final FlagStore.Holder z = new FlagStore.Holder(new T2_2());
}
