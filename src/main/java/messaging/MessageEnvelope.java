/*
 * Wraps an Intent in a final field; the Intent itself is not copied.
 */
package messaging;

import android.content.Intent;

// A received cloud message: the broadcast Intent that carried it.
public class MessageEnvelope {
    public final Intent intent;

    public MessageEnvelope(Intent intent) { this.intent = intent; }
}
