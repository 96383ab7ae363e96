// Stands in for the library's flag-store access point: a is the shared flag store.
package K3;

import com.google.android.gms.internal.measurement.FlagStore;

public final class E_2 {
    public static final FlagStore a = FlagStore.INSTANCE;
}
