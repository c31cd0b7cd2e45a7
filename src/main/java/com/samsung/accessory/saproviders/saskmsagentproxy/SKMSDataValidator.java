/*
 * Checks incoming SKMSProxyData before it is handled. It returns null when the data passes, or a
 * Config.makeResult string naming the first check that failed.
 */
package com.samsung.accessory.saproviders.saskmsagentproxy;

import android.content.Context;

import com.skms.android.agent.SKMSProxyData;

import java.util.Arrays;

public class SKMSDataValidator {

    /**
     * The checks run in order: null data, then a zero command, then a missing FcId for
     * CMD_SET_JOB_EXECUTOR, and other commands pass after the zero check alone. Any exception
     * thrown while checking or building a result is reported as RESULT_CODE_ERROR_SKMSDATA_INVALID
     * instead.
     */
    public static final String validate(Context mContext, SKMSProxyData skmsProxyData, String packagename) {

        String result = null;
        AgentLog.d("***** Entering validate");
        try {

            if (skmsProxyData != null) {
                if (Config.isDebug()) {
                    // The command is logged in hex, so CMD_SET_JOB_EXECUTOR (101) shows as 65.
                    AgentLog.v("aSKMSProxyData.mCmd : " + Integer.toHexString(skmsProxyData.mCmd));
                    AgentLog.v("aSKMSProxyData.mServiceId : " + skmsProxyData.mServiceId);
                    AgentLog.v("aSKMSProxyData.mFCId : " + skmsProxyData.mFCId);
                    AgentLog.v("aSKMSProxyData.mTempString : " + Arrays.toString(skmsProxyData.mTempString));
                }

                if (skmsProxyData.mCmd == 0) {
                    result = Config.makeResult(mContext, Config.RESULT_CODE_ERROR_SKMSDATA_CMD_NULL);
                }
                else if (skmsProxyData.mCmd == Config.CMD_SET_JOB_EXECUTOR
                        && skmsProxyData.mFCId == null) {
                    result = Config.makeResult(mContext, Config.RESULT_CODE_ERROR_SKMSDATA_FCID_NULL);
                }

            } else {
                // SKMSProxyData is null
                result = Config.makeResult(mContext, Config.RESULT_CODE_ERROR_SKMSDATA_NULL);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = Config.makeResult(mContext, Config.RESULT_CODE_ERROR_SKMSDATA_INVALID);

        }
        return result;
    }

}
