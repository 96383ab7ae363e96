// Stands in for a measurement flag holder whose group type the code never names.
package com.google.android.gms.internal.measurement;

public final class V2 {
    public static final FlagStore.Holder z = new FlagStore.Holder(new Object());
}
