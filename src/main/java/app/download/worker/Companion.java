package app.download.worker;

import kotlinx.serialization.KSerializer;

public final class Companion {
    public final KSerializer serializer() {
        // BaseDirectory.y is the lazy serializer; getValue supplies it.
        return (KSerializer) BaseDirectory.y.getValue();
    }
}
