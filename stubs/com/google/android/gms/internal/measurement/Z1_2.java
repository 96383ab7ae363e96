// Bridge: kotlin-stdlib's Result.throwOnFailure.
package com.google.android.gms.internal.measurement;

public final class Z1_2 {
    public static void A(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
