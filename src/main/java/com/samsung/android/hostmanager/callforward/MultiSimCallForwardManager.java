/*
 * Picks the SIM slots a call-forwarding request runs on and starts it through CallForwardManager,
 * using the per-slot setup from CallForwardParser. A constructor fills mSimState with the slots
 * whose SIM is present: either one given slot, or on dual models SLOT2 then SLOT1. It then sets
 * mSimState to null in airplane mode or when a shutdown is requested. Each startsetCallForwarding
 * call moves mCurrentSimId one slot forward in that array and reports problems through the
 * listener. The static isProgress flag is shared by every instance and turns later requests into
 * onProgress reports until an error handler or clear() resets it.
 */
package com.samsung.android.hostmanager.callforward;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.aidl.CallForwardSetup;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Multi sim class for call forwarding
 * */
public class MultiSimCallForwardManager {
    private final static String TAG = MultiSimCallForwardManager.class.getSimpleName();
    public static final int RESULT_SUCCESS = 0;


    /**
     * Slot indices as passed to LMultiSimManager.
     */
    private final static int INT_SLOT1 = 0;
    private final static int INT_SLOT2 = 1;
    /**
     * -1 means no slot has been used yet, so the first setNextSimId selects index 0.
     */
    private int 			mCurrentSimId = -1;
    /**
     * Slots to try, in order. It stays null when the chosen slot is absent, and it is an empty
     * array on a dual model with no SIM.
     */
    private SimState[] mSimState;
    private String deviceID;
    private Context mContext;
    private CFAction    mCFAction;
    private ICallForwardListener mExternalListener;

    public enum SimState {
        SLOT1(INT_SLOT1),
        SLOT2(INT_SLOT2);

        private final int value;

        private SimState(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Single-slot constructor: mSimState holds only defaultSlot when its SIM exists, otherwise it
     * stays null and startsetCallForwarding reports an error.
     */
    public MultiSimCallForwardManager(Context context, String deviceID, ICallForwardListener listener, SimState defaultSlot) {

        init(context, deviceID, listener);

        Log.d(TAG, "MultiSimCallForwardManager() - sim : " + defaultSlot + ", deviceID : " + this.deviceID
                + ", listener :" + mExternalListener);

        if (isSimExist(defaultSlot)) {
            mSimState = new SimState[] {defaultSlot};
        } else {
            Log.e(TAG, "MultiSimCallForwardManager() - " + defaultSlot + " is not ready");
        }
        // These checks run after the slot list is built so they override it: airplane mode or a
        // pending shutdown empties it whatever SIMs are present.
        checkAirplaneMode();
        checkRebootingState();
        simStatesToString();
    }

    public MultiSimCallForwardManager(Context context, String deviceID, ICallForwardListener listener) {
        init(context, deviceID, listener);

        boolean isDualModel = isDualModel();

        Log.d(TAG, "MultiSimCallForwardManager() - listener : " + mExternalListener);

        // SLOT2 is added before SLOT1, so the first request uses SLOT2. With both SIMs the array
        // is [SLOT2, SLOT1], with only SLOT1 it is [SLOT1], and with neither it is empty.
        if (isDualModel) {
            List<SimState> list = new ArrayList<>();

            if(isSimExist(SimState.SLOT2)) {
                Log.d(TAG, "MultiSimCallForwardManager() - add SLOT2");
                list.add(SimState.SLOT2);

            } else {
                Log.e(TAG, "MultiSimCallForwardManager() - sim SLOT2 not ready");
            }

            if (isSimExist(SimState.SLOT1)) {
                Log.d(TAG, "MultiSimCallForwardManager() - add SLOT1");
                list.add(SimState.SLOT1);

            } else {
                Log.e(TAG, "MultiSimCallForwardManager() - sim SLOT1 not ready");
            }

            mSimState = new SimState[list.size()];
            mSimState = list.toArray(mSimState);
        } else {
            if (isSimExist(SimState.SLOT1)) {
                mSimState = new SimState[] {SimState.SLOT1};
            } else {
                Log.e(TAG, "MultiSimCallForwardManager() - default slot is not ready");
            }
        }
        checkAirplaneMode();
        checkRebootingState();
        simStatesToString();
    }

    private void init(Context context, String deviceID, ICallForwardListener listener) {
        mContext        = context;
        this.deviceID   = deviceID;
        mExternalListener = listener;
    }

    private void checkAirplaneMode() {
        if(CallForwardManager.isAirplaneModeOn(mContext)) {
            mSimState = null;
            Log.d(TAG, "MultiSimCallForwardManager() - Airplane mode is ON");
        }
    }

    private void checkRebootingState() {
        String rebootValue = SystemPropertyFactory.getAndroidSystemProperty().get("sys.shutdown.requested");

        Log.d(TAG, "checkRebootingState() - rebootValue " + rebootValue);

        // Any non-empty value starting with "1" is treated as a shutdown in progress.
        if (!TextUtils.isEmpty(rebootValue) && rebootValue.startsWith("1")) {
            mSimState = null;
            Log.d(TAG, "checkRebootingState() - device is in Rebooting state");
        }
    }

    private SimState getCurrentSim() {

        // Yields null before the first advance or once the index has run past the array.
        return (isExistSim()) ? mSimState[mCurrentSimId] : null;
    }

    private void setNextSimId() {
        ++mCurrentSimId;
    }

    private boolean isExistSim() {

        return (mSimState != null && mCurrentSimId >= 0 && mCurrentSimId < mSimState.length);
    }

    private boolean isExistNextSim() {

        // With mCurrentSimId -1 and two slots, 0 < 2 is true. After two advances, 2 < 2 is false
        // and no slot is left.
        return (mSimState != null && (mCurrentSimId + 1 < mSimState.length));
    }

    private void simStatesToString() {
        int size = ((mSimState == null) ? -1 : mSimState.length);
        Log.d(TAG, "statesToString() - size : " + size);
        for (int i = 0; i < size; i++) {
            Log.d(TAG, "state [" + i + "] = " + mSimState[i]);
        }
    }

    interface CFAction {

        void doAction();

    }

    /**
     * Static, so one request in flight blocks requests from every instance, not just this one.
     */
    public static boolean isProgress = false;

    /**
     * The isSetPhoneNumber flag sent to the listener is true for a non-empty aNumber. Each
     * accepted call consumes the next slot, and mCurrentSimId is never moved back.
     */
    public void startsetCallForwarding(final String aNumber) {
        Log.d(TAG, "startsetCallForwarding() - isProgress : " + isProgress);

        if (isProgress) {
            handleOnProgressCallForwardError(deviceID, !TextUtils.isEmpty(aNumber));

        } else {
            // Set before dispatch; the success path here never clears it, only
            // handleSetCallForwardError or clear() does.
            isProgress = true;
            if (isExistNextSim()) {

                setNextSimId();

                // The action captures aNumber and builds a fresh CallForwardManager with the setup
                // for the slot just selected.
                mCFAction = new CFAction() {

                    @Override
                    public void doAction() {

                        Log.d(TAG, "startsetCallForwarding()::doAction()");

                        CallForwardManager callForwardManager = new CallForwardManager(mContext, deviceID, getCallForwardSetupBySim());
                        callForwardManager.startsetCallForwarding(aNumber);
                    }
                };
                mCFAction.doAction();

            } else {

                Log.e(TAG, "startsetCallForwarding() - sim slots are not ready");
                // Status code 6 goes to the listener unchanged and also releases isProgress.
                handleSetCallForwardError(deviceID, !TextUtils.isEmpty(aNumber), 6);
            }
        }
    }

    private CallForwardSetup getCallForwardSetupBySim() {

        // Any slot other than SLOT2, including null, falls back to the SIM1 setup.
        return (getCurrentSim() == SimState.SLOT2) ? CallForwardParser.getInstance().getCallForwardSetupSim2()
                : CallForwardParser.getInstance().getCallForwardSetupSim1();
    }

    public static boolean isDualModel() {

        boolean result = false;

        // Non-Samsung devices are always treated as single-SIM, without asking LMultiSimManager.
        if (!SharedCommonUtils.isSamsungDevice()) {
            result = false;
            Log.d(TAG, "isDualModel() - Non Samsung device");
        } else {
            result = LMultiSimManager.isDual();
            Log.d(TAG, "isDualModel() - Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT + ", res : " + result);
        }
        return result;
    }

    private boolean isSimExist(SimState simState) {

        boolean result = LMultiSimManager.isSimExists(simState.value());
        Log.d(TAG, "isSimExist() - simState : " + simState + ", res : " + result);
        return result;
    }

    public static String getPhoneTypeSim1() {
        String res= LMultiSimManager.getPhoneType(SimState.SLOT1.value());
        Log.d(TAG, "getPhoneTypeSim1() - res : " + res);
        return res;
    }

    public static String getPhoneTypeSim2() {
        String res= LMultiSimManager.getPhoneType(SimState.SLOT2.value());
        Log.d(TAG, "getPhoneTypeSim2() - res : " + res);
        return res;
    }

    public static String getPhoneNumberSim1() {
        String res= LMultiSimManager.getPhoneNumber(SimState.SLOT1.value());
        CommonUtils.printPhoneNumber(TAG, "getPhoneNumberSim1", res);
        return res;
    }

    public static String getPhoneNumberSim2() {
        String res= LMultiSimManager.getPhoneNumber(SimState.SLOT2.value());
        CommonUtils.printPhoneNumber(TAG, "getPhoneNumberSim2", res);
        return res;
    }

    /**
     * Besides notifying the listener, this clears the shared isProgress flag so a later request
     * can start.
     */
    private void handleSetCallForwardError(String deviceID, boolean isSetPhoneNumber,int statusCode) {
        if (mExternalListener != null) {
            mExternalListener.onSetCallForwardError(deviceID, isSetPhoneNumber, statusCode);

        }
        isProgress = false;
    }

    /**
     * Only notifies the listener; isProgress is left set.
     */
    private void handleOnProgressCallForwardError(String deviceID, boolean isSetPhoneNumber) {
        if (mExternalListener != null) {
            mExternalListener.onProgress(deviceID, isSetPhoneNumber);
        }
    }

    /**
     * Resets the shared flag for all instances. It does not rewind mCurrentSimId.
     */
    public static void clear(){
        Log.d(TAG, "clear() - isProgress : " + isProgress);
        isProgress = false;
    }
}
