package app.download.worker;

import com.bbflight.background_downloader.ParallelDownloadTaskWorker;

import java.net.ProtocolException;

public final class ParallelWorkerContinuation extends z6.c_2 {
    public ParallelDownloadTaskWorker L$0;
    public int label;
    public Object result;
    public final ParallelDownloadTaskWorker this$0;

    public ParallelWorkerContinuation(ParallelDownloadTaskWorker parallelDownloadTaskWorker, z6.c_2 continuation) {
        super(continuation);
        this.this$0 = parallelDownloadTaskWorker;
    }

    /**
     * Saves the result, sets the sign bit of label and re-enters i. ProtocolException from i
     * passes straight through.
     */
    @Override
    public final Object m(Object obj) throws ProtocolException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.i(null, this);
    }
}
