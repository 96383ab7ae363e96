/*
 * Resume record that ties a pause in ParallelDownloadTaskWorker.i to the worker held in this$0.
 * L$0 can hold a further worker reference across the pause, and i is re-entered with null as its
 * first argument.
 */
package app.download.worker;

import com.bbflight.background_downloader.ParallelDownloadTaskWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParallelWorkerContinuation extends ContinuationImpl {
    public ParallelDownloadTaskWorker L$0;
    public int label;
    public Object result;
    public final ParallelDownloadTaskWorker this$0;

    public ParallelWorkerContinuation(ParallelDownloadTaskWorker parallelDownloadTaskWorker, Continuation continuation) {
        super(continuation);
        this.this$0 = parallelDownloadTaskWorker;
    }

    /**
     * Saves the result, sets the sign bit of label and re-enters i.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing MIN_VALUE changes only the top bit, so a label of 2 becomes -2147483646 and its
        // low bits still read 2.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.i(null, this);
    }
}
