/*
 * Resume record for ParallelDownloadTaskWorker.y. It keeps a worker, two Strings, a ChunkTask and
 * a TaskError in L$0 to L$4 while y is paused. invokeSuspend saves the result, sets the top bit of
 * label, and calls y again with four nulls and itself.
 */
package app.download.worker;

import com.bbflight.background_downloader.ParallelDownloadTaskWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParallelDownloadContinuation extends ContinuationImpl {
    public ParallelDownloadTaskWorker L$0;
    public String L$1;
    public ChunkTask L$2;
    public String L$3;
    public TaskError L$4;
    public int label;
    public Object result;
    public final ParallelDownloadTaskWorker this$0;

    public ParallelDownloadContinuation(ParallelDownloadTaskWorker parallelDownloadTaskWorker, Continuation continuation) {
        super(continuation);
        this.this$0 = parallelDownloadTaskWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.y(null, null, null, null, this);
    }
}
