package app.download.worker;

// BaseDirectory; app.download.worker.Companion is its companion.
public enum E_2 {
    applicationDocuments, temporary, applicationSupport, applicationLibrary, root;

    public static final A6.a_2<E_2> D = new A6.a_2<>(values());
    public static final t6.c_2 y = new t6.c_2(new ValueSerializerFactory(0));
    public static final Companion Companion = new Companion();
}
