// Stands in for a measurement flag group (the instance held by b3_2.z).
package com.google.android.gms.internal.measurement;

public final class c3_2 {}
