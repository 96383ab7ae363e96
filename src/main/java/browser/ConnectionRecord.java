/*
 * Per-client record: the callback is fixed at construction, and the subscription map starts empty
 * with no synchronization.
 */
package browser;

import java.util.HashMap;
import java.util.List;
import pairs.ValuePair;

// One connected client: its callback and its subscriptions (parent id -> (token, options) pairs).
public class ConnectionRecord {
    public final BrowserClient client;
    public final HashMap<String, List<ValuePair>> subscriptions = new HashMap<>();

    public ConnectionRecord(BrowserClient client) { this.client = client; }
}
