/*
 * Rewrites subscription responses for an SMS OPT test run, stage by stage. A caller starts the run
 * with setSmsOptTestStep, and each convertSmsOptReponseForTest call moves the step forward one
 * stage. When the real result at the MSISDN, code or code-result stage is not SUCCESS, a SUCCESS
 * response with a result code for that stage is returned instead.
 */
package com.samsung.android.hostmanager.eSimManager.test;

import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class EsimRuntimeTestModule {

    private static final String TAG = EsimRuntimeTestModule.class.getSimpleName();
    public static final int STEP_IDLE = 0;
    public static final int STEP_SMS_OPT_MSISDN = 1;
    public static final int STEP_SMS_OPT_CODE = 2;
    public static final int STEP_SMS_OPT_CODE_RESULT = 3;
    public static final int STEP_SMS_OPT_DONE = 4;

    /**
     * -1 means no run is active: responses pass through unchanged and the step stays -1 until set.
     */
    private int mSmsOptStep = -1;

    public int getSmsOptTestStep() {
        return mSmsOptStep;
    }

    public void setSmsOptTestStep(int step) {
        mSmsOptStep = step;
    }

    /**
     * Example: at step 1 with result "FAIL" the step becomes 2 and a new response with result
     * SUCCESS and code 1008 is returned; with "success" the step also becomes 2 but the original
     * is returned, since the comparison ignores case and a null result counts as not SUCCESS.
     */
    public StartSubscriptionResponse convertSmsOptReponseForTest(StartSubscriptionResponse response) {
        boolean dummyResponse = false;
        String result = response.getResult();
        int resultCode = response.getResultCode();
        EsimLog.d(TAG, "mSmsOptStep : " + mSmsOptStep + "   result : " + result);
        switch (mSmsOptStep) {
            case STEP_SMS_OPT_MSISDN:
                mSmsOptStep = STEP_SMS_OPT_CODE;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    dummyResponse = true;
                    resultCode = 1008;
                }
                break;
            case STEP_SMS_OPT_CODE:
                mSmsOptStep = STEP_SMS_OPT_CODE_RESULT;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    dummyResponse = true;
                    resultCode = 1009;
                }
                break;
            case STEP_SMS_OPT_CODE_RESULT:
                mSmsOptStep = STEP_SMS_OPT_DONE;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    dummyResponse = true;
                    resultCode = 1010;
                }
                break;
            // This matches STEP_SMS_OPT_DONE; after the reset to 0, later calls reach default and
            // leave the step at idle.
            case 4:
                mSmsOptStep = STEP_IDLE;
                //reset to idle
                break;
            case -1:
            default:
                break;
        }

        // Only the result code carries over into the substitute; all other object fields are null.
        if (dummyResponse) {
            return new StartSubscriptionResponse("SUCCESS", resultCode, null, null, null,
                    null, null,
                    null, null, true, null, null, null);
        } else {
            return response;
        }
    }
}
