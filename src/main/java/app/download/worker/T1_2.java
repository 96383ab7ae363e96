package app.download.worker;

// Updates a task asks for.
public enum T1_2 {
    none, status, progress, statusAndProgress;

    public static final A6.a_2<T1_2> D = new A6.a_2<>(values());
}
