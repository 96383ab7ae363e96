// Stands in for a measurement flag group (the instance held by C3_2.z).
package com.google.android.gms.internal.measurement;

public final class D3_2 {}
