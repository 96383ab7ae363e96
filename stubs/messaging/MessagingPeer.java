// Stand-in for the remote cloud-messaging peer service: keeps each request it is delivered.
package messaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessagingPeer {
    public final List<MessageRequest> received = new CopyOnWriteArrayList<>();

    public void deliver(MessageRequest request) throws java.io.IOException { received.add(request); }
}
