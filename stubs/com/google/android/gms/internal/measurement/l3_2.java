// Stands in for a measurement flag group (the instance held by k3_2.z).
package com.google.android.gms.internal.measurement;

public final class l3_2 {}
