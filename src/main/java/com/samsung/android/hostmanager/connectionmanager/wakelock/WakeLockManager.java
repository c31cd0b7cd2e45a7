/*
 * Holds four partial wake locks, one each for BLE connection, BLE scan, BR/EDR connection and a
 * common use, and looks them up by tag string. Callers get the shared instance from getInstance,
 * then pair acquireWakeLock, which takes a timeout, with releaseWakeLock on the same tag. The
 * locks are not reference-counted, so repeated acquires on one tag do not stack and a single
 * release frees it. Instance creation, acquire and release are synchronized, and platform
 * exceptions from acquire or release are logged, not thrown.
 */
package com.samsung.android.hostmanager.connectionmanager.wakelock;

import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class WakeLockManager {

    /**
     * Created lazily by getInstance; it keeps the context from the first call for the life of the
     * process.
     */
    private static WakeLockManager mWakeLockManager;

    private static String TAG = "WakeLockManager";

    /**
     * WakeLock Tag for BLE connection
     */
    public static final String BLE_CONNECTION = "BLE_CONN";

    /**
     * WakeLock Tag for BLE scan
     */
    public static final String BLE_SCAN = "BLE_SCAN";

    /**
     * WakeLock Tag for BR/EDR connection
     */
    public static final String BR_EDR_CONNECTION = "BR/EDR";

    public static final String COMMON = "COMMON";


    private PowerManager.WakeLock mBLEConnWakeLock;
    private PowerManager.WakeLock mBLEScanWakeLock;
    private PowerManager.WakeLock mBRWakeLock;
    private PowerManager.WakeLock mCommonWakeLock;

    private Context mContext;
    private PowerManager mPowerManager;

    public WakeLockManager(Context context){
        mContext = context;
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Each lock is named with the class tag, a colon and the lock tag, for example
        // "WakeLockManager:BLE_CONN".
        mBLEConnWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + ":" + BLE_CONNECTION);
        mBLEScanWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + ":" + BLE_SCAN);
        mBRWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + ":" + BR_EDR_CONNECTION);
        mCommonWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + ":" + COMMON);

        // With counting off, acquiring twice and releasing once leaves the lock free.
        mBLEConnWakeLock.setReferenceCounted(false);
        mBLEScanWakeLock.setReferenceCounted(false);
        mBRWakeLock.setReferenceCounted(false);
        mCommonWakeLock.setReferenceCounted(false);
    }

    /**
     * A context passed after the first call is ignored.
     */
    public synchronized static WakeLockManager getInstance(Context context) {
        DLog.d(TAG, "getInstance");
        if (mWakeLockManager == null) {
            mWakeLockManager = new WakeLockManager(context);
            DLog.d(TAG, "getInstance - no instance. create object");
        }
        return mWakeLockManager;
    }

    /**
     * Any tag other than the four constants maps to the common lock, so the result is never null.
     * Switching on a null String throws NullPointerException, and this lookup runs outside the
     * callers' try blocks.
     */
    private PowerManager.WakeLock getWakeLock(String Tag) {
        switch(Tag) {
            case BLE_SCAN :
                return mBLEScanWakeLock;
            case BLE_CONNECTION :
                return mBLEConnWakeLock;
            case BR_EDR_CONNECTION :
                return mBRWakeLock;
            case COMMON :
                return mCommonWakeLock;
            default :
                return mCommonWakeLock;
        }
    }

    /**
     * The timeout is in milliseconds. The system frees the lock when the timeout runs out, even if
     * release is never called.
     */
    public synchronized void acquireWakeLock(String Tag, long timeout){
        PowerManager.WakeLock wakeLock = getWakeLock(Tag);
        DLog.v(TAG, Tag + " - acquireWakeLock starts with timeout "+timeout+"mSecs");

        try{
            if(null != wakeLock) {
                DLog.d(TAG, Tag + " - WakeLock.acquire() called");
                wakeLock.acquire(timeout);
            }
        } catch (Exception e) {
            DLog.w(TAG, "Exception while acquiring WakeLock" + e.getMessage());
        }
        DLog.v(TAG, Tag + " - acquireWakeLock ends");
    }

    public synchronized void releaseWakeLock(String Tag) {
        PowerManager.WakeLock wakeLock  = getWakeLock(Tag);
        DLog.v(TAG, Tag + " - releaseWakeLock starts" + wakeLock);
        try{
            // The isHeld check skips the release when the lock has already timed out or was never
            // acquired.
            if(wakeLock != null && true == wakeLock.isHeld()) {
                wakeLock.release();
                DLog.d(TAG, Tag  + " - WakeLock.release() called");
            }
        } catch (Exception e) {
            DLog.w(TAG, "Exception while releasing WakeLock" + e.getMessage());
        }
        DLog.v(TAG, Tag  + " - releaseWakeLock ends");
    }
}
