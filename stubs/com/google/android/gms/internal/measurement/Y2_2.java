// Stands in for a measurement flag holder: z.y.y is its flag group Z2_2.
package com.google.android.gms.internal.measurement;

public final class Y2_2 {
    public static final FlagStore.Holder z = new FlagStore.Holder(new Z2_2());
}
