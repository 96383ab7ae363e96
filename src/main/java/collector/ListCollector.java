/*
 * Callers add to pending directly, and submit is the only thing that resets it.
 */
package collector;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

// Gathers items; submit hands the gathered items with a state to the consumer and starts a new batch.
public class ListCollector {
    public final ArrayList<Object> pending = new ArrayList<>();
    private final BiConsumer<List<Object>, Object> consumer;

    public ListCollector(BiConsumer<List<Object>, Object> consumer) { this.consumer = consumer; }

    public void submit(Object state) {
        // Snapshot and clear before calling the consumer. The consumer's batch stays intact, and
        // items added meanwhile go to the next batch.
        ArrayList<Object> batch = new ArrayList<>(pending);
        pending.clear();
        consumer.accept(batch, state);
    }
}
