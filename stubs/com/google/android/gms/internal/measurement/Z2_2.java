// Stands in for a measurement flag group (the instance held by Y2_2.z).
package com.google.android.gms.internal.measurement;

public final class Z2_2 {}
