/*
 * Holds clients by binder and child ids by parent id, both in insertion order, and answers child
 * loads from those lists.
 */
package browser;

import android.os.Bundle;
import android.os.IBinder;
import arraymap.KeySet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Media-browser service: its clients' connections and the children of each parent id.
public class BrowserService {
    public final Map<IBinder, ConnectionRecord> connections = new LinkedHashMap<IBinder, ConnectionRecord>() {
        @Override
        public Set<IBinder> keySet() { return new KeySet<>(this); }
    };
    public final Map<String, List<String>> children = new LinkedHashMap<>();

    // Sends the client the page of children its subscription options ask for (all of them without paging).
    public void loadChildren(String parentId, ConnectionRecord connection, Bundle options, Bundle notifyOptions) {
        List<String> all = children.getOrDefault(parentId, new ArrayList<>());
        int page = options == null ? -1 : options.getInt("android.media.browse.extra.PAGE", -1);
        int size = options == null ? -1 : options.getInt("android.media.browse.extra.PAGE_SIZE", -1);
        // Example with 10 children and size 4: page 1 gives indices 4 to 7, page 2 gives 8 and 9,
        // and page 3 is empty. A negative page or a size below 1 sends all children.
        List<String> items = page < 0 || size < 1 ? all
                : all.subList(Math.min(all.size(), page * size), Math.min(all.size(), page * size + size));
        // A copy is sent rather than the subList view of the stored list.
        connection.client.onLoadChildren(parentId, new ArrayList<>(items), options);
    }
}
