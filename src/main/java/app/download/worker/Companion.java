package app.download.worker;

import kotlinx.serialization.KSerializer;

public final class Companion {
    public final KSerializer serializer() {
        // E_2.y is the lazy serializer; getValue supplies it.
        return (KSerializer) E_2.y.getValue();
    }
}
