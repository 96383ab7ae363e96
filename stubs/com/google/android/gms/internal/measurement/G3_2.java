// Stands in for a measurement flag group (the instance held by F3_2.z).
package com.google.android.gms.internal.measurement;

public final class G3_2 {}
