// Stands in for a measurement flag group (the instance held by S2_2.z).
package com.google.android.gms.internal.measurement;

public final class T2_2 {}
