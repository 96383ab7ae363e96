/*
 * A value object for one request. Its fields are final, but the data Bundle is the caller's own
 * and is not copied.
 */
package messaging;

import android.os.Bundle;

// A request to the messaging peer: id, message code (2 = message handled), data and kind (0 = no reply expected).
public class MessageRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final int kind;

    public MessageRequest(int id, int what, Bundle data, int kind) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.kind = kind;
    }
}
