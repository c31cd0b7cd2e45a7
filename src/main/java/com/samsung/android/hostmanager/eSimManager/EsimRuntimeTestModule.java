/*
 * Rewrites responses to simulate success for a sequence of SMS_OPT test steps. Each call to
 * convertSmsOptReponseForTest moves mSmsOptStep one step forward. A failing response at steps 1 to
 * 3 is replaced by a synthetic "SUCCESS" response carrying a result code specific to that step.
 * Callers arm the sequence with setSmsOptTestStep, and responses pass through untouched whenever
 * the step is not 1 to 4.
 */
package com.samsung.android.hostmanager.eSimManager;

import com.samsung.android.hostmanager.aidl.StartSubscriptionResponse;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;

public class EsimRuntimeTestModule {
    public final static int STEP_IDLE = 0;
    public final static int STEP_SMS_OPT_MSISDN = 1;
    public final static int STEP_SMS_OPT_CODE = 2;
    public final static int STEP_SMS_OPT_CODE_RESULT = 3;
    public final static int STEP_SMS_OPT_DONE = 4;

    private final static String TAG = EsimRuntimeTestModule.class.getSimpleName();
    /**
     * -1 matches no case in the switch, so until setSmsOptTestStep is called every response is
     * returned unchanged through the default branch.
     */
    private int mSmsOptStep = -1;

    public int getSmsOptTestStep(){
        return mSmsOptStep;
    }

    public void setSmsOptTestStep(int step){
        mSmsOptStep = step;
    }

    public StartSubscriptionResponse convertSmsOptReponseForTest(StartSubscriptionResponse response){
        // The response itself must be non-null; a null result is treated as failure, because
        // "SUCCESS".equalsIgnoreCase(null) is false.
        String result = response.getResult();
        response.getResultCode();

        EsimLog.d(TAG, "mSmsOptStep : " + mSmsOptStep + "   result : " + result);

        // Each case advances the step before checking the result, so the sequence moves on whether
        // or not the real call succeeded. Example: at step 1 with result "FAIL", the step becomes
        // 2 and a SUCCESS response with code 1008 is returned; with result "success" the step
        // still becomes 2 and the original response is returned.
        switch(mSmsOptStep){
            case STEP_SMS_OPT_MSISDN:
                mSmsOptStep = STEP_SMS_OPT_CODE;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    return new StartSubscriptionResponse("SUCCESS", 1008, null, null, null, null, null, null, true, null, null, null);
                }
                break;
            case STEP_SMS_OPT_CODE:
                mSmsOptStep = STEP_SMS_OPT_CODE_RESULT;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    return new StartSubscriptionResponse("SUCCESS", 1009, null, null, null, null, null, null, true, null, null, null);
                }
                break;
            case STEP_SMS_OPT_CODE_RESULT:
                mSmsOptStep = STEP_SMS_OPT_DONE;
                if (!"SUCCESS".equalsIgnoreCase(result)) {
                    return new StartSubscriptionResponse("SUCCESS", 1010, null, null, null, null, null, null, true, null, null, null);
                }
                break;
            case STEP_SMS_OPT_DONE:
                // IDLE (0) also falls to the default branch, so after DONE the module stops
                // altering responses until it is re-armed.
                mSmsOptStep = STEP_IDLE;
                break;
            default:
                break;
        }
        return response;
    }
}
