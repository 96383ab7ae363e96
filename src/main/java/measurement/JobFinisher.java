/*
 * Ends a running job, given that job's JobParameters.
 */
package measurement;

import android.app.job.JobParameters;

public interface JobFinisher {
    void finishJob(JobParameters params);
}
