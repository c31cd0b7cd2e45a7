package com.att.halox.common.conf;

import android.content.Context;

import com.att.halox.common.beans.APIVersion;
import com.att.halox.common.beans.HaloAppInfor;
import com.att.halox.common.beans.ProjectId;
import com.att.halox.common.beans.XEnv;
import com.att.halox.common.core.XLogger;

/**
 * Interface to be implemented in
 * order to load all needed configurations
 */
public interface XConfig {
    /**
     * Function to provide Application Context
     * to be used in different components
     * @return Context
     */
    Context ConfigContext();
    /**
     * Function to provide the project id.
     * @return ProjectId
     */
    ProjectId ConfigProjectId();
    /**
     * Function to provide the X environment
     * @return XEnv
     */
    XEnv ConfigXEnv();

    /**
     * Function to provide the application information
     * @return HaloAppInfor
     */
    HaloAppInfor appInformation();
    /**
     * Function to provide the logger
     * @return XLogger
     */
    XLogger ConfigXLogger();

    /**
     * Function to be implemented in order to notified about
     * API version update
     * @param RcvHaloXCommonAPIVersion
     */
    void RcvHaloXCommonAPIVersion(APIVersion RcvHaloXCommonAPIVersion);
}
