/*
 * Job service that posts each started job to the main looper as a BackgroundTask of case 10, and
 * it ends the job through finishJob.
 */
package measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import app.task.BackgroundTask;
import records.ServiceRef;

/** The measurement job: no upload runs in this process, so a started job is finished through case 10. */
public final class MeasurementJobService extends JobService implements JobFinisher {
    @Override public boolean onStartJob(JobParameters params) {
        new Handler(getMainLooper()).post(new BackgroundTask(new ServiceRef(this), new MeasurementLog(), params, 10, true));
        // Returning true tells the system the job goes on after onStartJob returns, until
        // jobFinished is called.
        return true;
    }

    /**
     * Returning false means a stopped job is not rescheduled.
     */
    @Override public boolean onStopJob(JobParameters params) { return false; }

    /**
     * The false argument asks the system not to reschedule the job.
     */
    @Override public void finishJob(JobParameters params) { jobFinished(params, false); }
}
