package app.download.worker;

import java.net.Proxy;
import java.net.URL;

public final class UrlConnectionOpener extends z6.g_2 implements G6.p_2 {
    public final Proxy $proxy;
    public final URL $url;

    public UrlConnectionOpener(URL url, Proxy proxy, x6.d_2 continuation) {
        super(2, continuation);
        this.$url = url;
        this.$proxy = proxy;
    }

    @Override
    public final x6.d_2 a(Object obj, x6.d_2 continuation) {
        return new UrlConnectionOpener(this.$url, this.$proxy, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((UrlConnectionOpener) a((S6.v_2) obj, (x6.d_2) obj2)).m(t6.t_2.a);
    }

    @Override
    public final Object m(Object obj) {
        try {
            com.google.android.gms.internal.measurement.Z1_2.A(obj);
            Proxy proxy = this.$proxy;
            // A null proxy means a direct connection. Proxy.NO_PROXY is substituted because
            // openConnection(Proxy) rejects null.
            if (proxy == null) {
                proxy = Proxy.NO_PROXY;
            }
            // This only creates the connection object. No request is sent until it is connected or
            // read.
            return this.$url.openConnection(proxy);
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException escape unwrapped, even though m declares
            // none.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
