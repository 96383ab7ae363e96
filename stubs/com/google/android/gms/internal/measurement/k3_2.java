// Stands in for a measurement flag holder: z.y.y is its flag group l3_2.
package com.google.android.gms.internal.measurement;

public final class k3_2 {
    public static final FlagStore.Holder z = new FlagStore.Holder(new l3_2());
}
