// Stands in for a measurement flag holder: z.y.y is its flag group Q2.
package com.google.android.gms.internal.measurement;

public final class P2_2 {
    public static final FlagStore.Holder z = new FlagStore.Holder(new Q2());
}
