// Stands in for the library's per-module version lookup interface.
package B3;

import android.content.Context;

public interface c_2 {
    int a(Context context, String id);

    int c(Context context, String id, boolean flag);
}
