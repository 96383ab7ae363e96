package app.download.worker;

public final class Companion {
    public final c7.a_2 serializer() {
        t6.c_2 lazySerializer;
        // E_2.y must hold a t6.c_2, or this cast fails. getValue supplies the serializer.
        lazySerializer = (t6.c_2) E_2.y;
        return ((c7.a_2) lazySerializer.getValue());
    }
}
