// Stand-in for a remote media-browser client: keeps each list of children it is sent.
package browser;

import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserClient {
    public final List<String> received = new CopyOnWriteArrayList<>();

    public void onLoadChildren(String parentId, List<String> children, Bundle options) { received.add(parentId + children); }
}
