/*
 * Keeps a per-address count of SPP recovery attempts and, at fixed counts, writes G049 log entries
 * through LoggerUtil or reports whether a threshold has been reached. ReConnectHandler raises the
 * count after each SPP retry and clears it on resets. An address with no entry reads as 1, and the
 * first increase stores 2. Every public method first calls isPossibleStatus, so with a null
 * context, or when isSamsungDevice is false, nothing is logged and each query returns false. The
 * count accessors are synchronized, but a read and a later increase in one public method are
 * separate locked steps.
 */
package com.samsung.android.hostmanager.connectionmanager.recovery;

import android.content.Context;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.gearoplugin.util.LoggerUtil;
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils;

import java.util.HashMap;

public class GSIMManager {
    private static final String TAG = GSIMManager.class.getSimpleName();

    /**
     * addSPPretryCnt stops logging above this count, and addConnectedFinally starts logging above
     * it.
     */
    public static final int GSIM_MAX_COUNT = 10;
    private static final int G049_RETRY_MAX_CNT = 30;
    /**
     * addBluetoothResetCnt logs only for counts 5 to 12, with step count/5: counts 5–9 give
     * BT_RESET_1 and counts 10–12 give BT_RESET_2.
     */
    private static final int G049_HOST_BT_RESET_CNT = 5;
    /**
     * isGearResetCnt is true at count 6 and at 3 * 6 = 18, and isNeedWait4ServerResp follows it.
     */
    private static final int G049_GEAR_RESET_CNT = 6;
    private static final int G049_HCI_DUMP_CNT = 9;
    private static final int G049_FIRST_CONNECT_CNT = 1;

    private static GSIMManager pInstance = null;
    private HashMap<String, Integer> mGSIMSPPRecoveryTryCount = null; // SPP Recovery try cnt
    private Context mContext = null;

    private GSIMManager(Context context) {
        mGSIMSPPRecoveryTryCount = new HashMap<String, Integer>();
        mContext = context;
    }

    /**
     * Builds the singleton on the first call that has a non-null context and keeps that context.
     * Later contexts are ignored, and a null context returns null even after the instance exists.
     */
    public static GSIMManager getInstance(Context context) {
        if (context == null) {
            DLog.d(TAG, "context was null. so cant get instance");
            return null;
        }

        if (pInstance == null) {
            pInstance = new GSIMManager(context);
        }

        return pInstance;
    }

    protected synchronized void initGSIMSppRecoveryTryCnt(String deviceAddr) {
        DLog.d(TAG, "initGSIMSppRecoveryTryCnt");

        // Removing the entry, instead of storing a value, makes the next read return 1 again.
        mGSIMSPPRecoveryTryCount.remove(deviceAddr);
    }

    protected synchronized void increaseGSIMSppRecoveryTryCnt(String deviceAddr) {
        // Starts at 2 because a missing entry reads as 1, so the first increase moves the count
        // from 1 to 2.
        int nCount = 2;
        if (mGSIMSPPRecoveryTryCount.containsKey(deviceAddr))
            nCount = mGSIMSPPRecoveryTryCount.get(deviceAddr) + 1;

        DLog.d(TAG, "increaseGSIMSppRecoveryTryCnt :" + deviceAddr + "-" + nCount);

        mGSIMSPPRecoveryTryCount.put(deviceAddr, nCount);
    }

    protected synchronized int getGSIMSppRecoveryTryCnt(String deviceAddr) {
        int nRet = 1;
        if (mGSIMSPPRecoveryTryCount.containsKey(deviceAddr))
            nRet = mGSIMSPPRecoveryTryCount.get(deviceAddr);

        DLog.d(TAG, "getGSIMSppRecoveryTryCnt :" + deviceAddr + " - " + nRet);

        return nRet;
    }

    public boolean addSPPRetryFirstCntOnly(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        // Count 1 means no retry has been counted yet: this logs SPP_RETRY_0 and leaves the count
        // at 1. Otherwise it logs the current count and then raises it; for example, count 3 logs
        // SPP_RETRY_3 and stores 4.
        if(getGSIMSppRecoveryTryCnt(deviceAddr) == G049_FIRST_CONNECT_CNT) {
            String status = "SPP_RETRY_0";
            LoggerUtil.insertLog(mContext, "G049", status);
        } else {
            addSPPretryCnt(deviceAddr);
            increaseGSIMSppRecoveryTryCnt(deviceAddr);
        }

        bRet = true;

        return bRet;
    }

    public boolean addSPPretryCnt(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCnt = getGSIMSppRecoveryTryCnt(deviceAddr);

        String status = "SPP_RETRY_" + nCnt;
        // Counts 1 to 10 are logged. Count 11 logs nothing but still returns true.
        if(nCnt <= GSIM_MAX_COUNT) {
            LoggerUtil.insertLog(mContext, "G049", status);
        }

        bRet = true;

        return bRet;
    }

    public boolean addBluetoothResetCnt(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCnt = getGSIMSppRecoveryTryCnt(deviceAddr);

        DLog.d(TAG, "addBluetoothResetCnt : nCount - " + nCnt);

        if(nCnt <= 12 && nCnt >= G049_HOST_BT_RESET_CNT) {
            int nStep = (nCnt / (G049_HOST_BT_RESET_CNT));
            String status = "BT_RESET_" + nStep;
            LoggerUtil.insertLog(mContext, "G049", status);
        }

        bRet = true;

        return bRet;
    }

    public boolean addConnectedFinally(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCount = getGSIMSppRecoveryTryCnt(deviceAddr);
        // Logs only when more than 10 attempts were counted before the connection succeeded.
        // Smaller counts log nothing, and the method still returns true.
        if(nCount > GSIM_MAX_COUNT) {
            String status = "CONNECTED_FINALLY";
            LoggerUtil.insertLog(mContext, "G049", status);
        }

        return true;
    }

    public boolean isNeedWait4ServerResp(String deviceAddr) {
        return isGearResetCnt(deviceAddr);
    }

    public boolean isHCIDumpCnt(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCount = getGSIMSppRecoveryTryCnt(deviceAddr);
        bRet = (nCount == (G049_HCI_DUMP_CNT));

        DLog.d(TAG, "isHCIDumpCnt : nCount - " + nCount + " : " + bRet);

        return bRet;
    }

    public boolean isGearResetCnt(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCount = getGSIMSppRecoveryTryCnt(deviceAddr);
        bRet = ((nCount == (G049_GEAR_RESET_CNT)) ||  nCount == (3 * G049_GEAR_RESET_CNT));

        DLog.d(TAG, "isGearResetCnt : nCount - " + nCount + " : " + bRet);

        return bRet;
    }

    public boolean isMAXGSIMRetryCnt(String deviceAddr) {
        boolean bRet = false;

        if(isPossibleStatus() == false)
            return bRet;

        int nCount = getGSIMSppRecoveryTryCnt(deviceAddr);
        // True from count 30 on, not only at exactly 30.
        bRet = (G049_RETRY_MAX_CNT <= nCount);

        DLog.d(TAG, "isMaxGsimRetryCnt : nCount - " + nCount + " : " + bRet);

        return bRet;
    }

    private boolean isPossibleStatus() {
        if(mContext == null)
            return false;

        // Gates every public method. When false, logging methods return false without writing
        // anything.
        return SharedCommonUtils.isSamsungDevice();
    }
}
