// Stand-in for the host app's method channel: the host side (the app, the example or a test) installs the handler.
package g6;

public class MethodChannel {
    public interface Handler {
        Object onMethodCall(String method, Object arguments) throws Exception;
    }

    public final String name;
    private volatile Handler handler;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(Handler handler) {
        this.handler = handler;
    }

    /** Calls the host side and returns its reply; fails when the host side has no handler. */
    public Object invokeMethod(String method, Object arguments) throws Exception {
        Handler h = handler;
        if (h == null) throw new IllegalStateException("No handler on channel " + name);
        return h.onMethodCall(method, arguments);
    }
}
