// Stands in for the caller's remote result listener.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface L_2 {
    void a(Bundle result) throws RemoteException;
}
