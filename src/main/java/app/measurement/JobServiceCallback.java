/*
 * Hooks for a job service: handle an Intent, report that a job finished, and ask whether a job
 * should stop.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceCallback {
	void handleIntent(Intent intent);

	void jobFinished(JobParameters jobParameters, boolean reschedule);

	boolean shouldStop(int jobId);
}
