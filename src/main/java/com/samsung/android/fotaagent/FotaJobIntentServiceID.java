/*
 * Fixed job identifiers 1 to 4, one distinct value per job kind.
 */
package com.samsung.android.fotaagent;

public interface FotaJobIntentServiceID {

    int FOTA_UPDATE_JOB_ID = 1;
    int FOTA_REGISTER_JOB_ID = 2;
    int FOTA_CLOSE_JOB_ID = 3;
    int FOTA_DM_SERVICE_JOB_ID = 4;
}
