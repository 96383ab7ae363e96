/*
 * A suspend lambda that creates a URLConnection for a fixed URL, connecting directly through
 * Proxy.NO_PROXY when no proxy was given. invoke runs a fresh copy made by create, and the scope
 * argument is only cast. Creating the connection object does not connect by itself; that happens
 * when the connection is first used.
 */
package app.download.worker;

import java.net.Proxy;
import java.net.URL;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UrlConnectionOpener extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Proxy $proxy;
    public final URL $url;

    public UrlConnectionOpener(URL url, Proxy proxy, Continuation continuation) {
        super(2, continuation);
        this.$url = url;
        this.$proxy = proxy;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UrlConnectionOpener(this.$url, this.$proxy, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UrlConnectionOpener) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The try also covers throwOnFailure, so a failed resumed Result leaves through rethrow
        // like any other error.
        try {
            ResultKt.throwOnFailure(obj);
            Proxy proxy = this.$proxy;
            if (proxy == null) {
                proxy = Proxy.NO_PROXY;
            }
            return this.$url.openConnection(proxy);
        } catch (Throwable thrown) {
            // Checked exceptions such as IOException escape unwrapped, even though invokeSuspend declares
            // none.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable propagates with its own
        // type, and this method never returns normally.
        throw (T) thrown;
    }
}
