// Stands in for a measurement flag group (the instance held by U3_2.z).
package com.google.android.gms.internal.measurement;

public final class V3_2 {}
