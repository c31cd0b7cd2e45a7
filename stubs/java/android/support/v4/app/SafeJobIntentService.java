// Stand-in for the support-library-era SafeJobIntentService that the fota provider extends: a JobIntentService.
package android.support.v4.app;

import androidx.core.app.JobIntentService;

public abstract class SafeJobIntentService extends JobIntentService {
    public SafeJobIntentService() {
        super();
    }
}
