package app.download.worker;

// TaskStatus; ordinals are the wire codes (canceled = 5).
public enum t1_2 {
    enqueued, running, complete, notFound, failed, canceled, waitingToRetry, paused;

    public static final A6.a_2<t1_2> I = new A6.a_2<>(values());

    public boolean isFinal() {
        return this == complete || this == notFound || this == failed || this == canceled;
    }
}
