// Stands in for a measurement flag group (the instance held by w3_2.z).
package com.google.android.gms.internal.measurement;

public final class x3_2 {}
