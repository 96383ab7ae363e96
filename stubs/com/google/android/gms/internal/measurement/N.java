// Stands in for the edit-script runtime's error.
package com.google.android.gms.internal.measurement;

public final class N extends RuntimeException {
    public N(String message) { super(message); }
}
