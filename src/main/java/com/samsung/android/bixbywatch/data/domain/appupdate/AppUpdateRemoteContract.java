package com.samsung.android.bixbywatch.data.domain.appupdate;

import androidx.lifecycle.LiveData;

import com.samsung.android.bixbywatch.entity.appupdate.AppUpdateInfo;

/**
 * Server-side app update data. Most results arrive through LiveData, but getAppVersion returns a
 * String directly.
 */
public interface AppUpdateRemoteContract {

    /**
     * Get update app version data from remote server
     *
     * @return
     */
    LiveData<Long> getUpdateAppVersionFromRemote();

    /**
     * Get app info data from remote server
     *
     * @return
     */
    LiveData<AppUpdateInfo> getAppUpdateInfoFromRemote();

    /**
     * App version code from Remote server
     *
     * @param appName
     * @return
     */
    String getAppVersion(String appName);
}
