package com.samsung.android.bixbywatch.data.domain.appupdate;

import androidx.lifecycle.LiveData;

/**
 * Reads installed app versions on the device. The result is delivered through LiveData rather than
 * returned directly.
 */
public interface AppUpdateLocalContract {

    /**
     * Get the locally installed app version
     *
     * @param packageName
     * @return
     */
    LiveData<Long> getAppVersion(String packageName);
}
