// Stands in for a measurement flag group (the instance held by q3_2.z).
package com.google.android.gms.internal.measurement;

public final class r3_2 {}
