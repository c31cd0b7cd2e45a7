/*
 * Handles the launch-setting request by waking the screen, opening SATransferActivity and clearing
 * the lock screen on a short timeline. onReceive takes a full wake lock, starts the activity and
 * queues DISSMISS_KEYGUARD for 100 ms later. That handler step dismisses the keyguard and queues
 * WAKE_RELEASE 3000 ms after it. The wake lock lives in one static slot, so every instance of this
 * receiver shares it.
 */
package com.samsung.accessory.goproviders.samusictransfer.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.samsung.accessory.goproviders.samusictransfer.SATransferActivity;
import com.samsung.accessory.goproviders.samusictransfer.utils.log.iLog;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;

class LaunchSettingReceiver implements com.samsung.accessory.goproviders.samusictransfer.service.message.receiver.MessageReceiver {

    private static final String TAG = LaunchSettingReceiver.class.getSimpleName();

    private interface LaunchSetting {
        int WAKE_RELEASE = 1;
        int DISSMISS_KEYGUARD = 2;
    }

    /**
     * Holds at most one PowerManager wake lock in a static field. acquire and wakeup release any
     * held lock before creating a new one, so repeated requests never stack locks. The methods are
     * synchronized on the class because the field is shared.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock = null;

        static synchronized void acquire(Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    TAG);
            sWakeLock.acquire();
            iLog.d(TAG, "wake lock acquire");
        }

        static synchronized void wakeup(Context context) {
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    TAG);
            // Unlike acquire, this lock times out on its own after 5000 ms even if release is
            // never called.
            sWakeLock.acquire(5000);
            iLog.d(TAG, "wake lock wakeup");
        }

        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                // Clearing the field turns later release calls into no-ops, so a second
                // WAKE_RELEASE cannot release a lock twice.
                sWakeLock = null;
            }
            iLog.d(TAG, "wake lock release");
        }
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the receiver.
     */
    private final Handler mLaunchSettingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LaunchSetting.DISSMISS_KEYGUARD: {
                    KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                    WindowManagerFactory.get().dismissKeyguard(km);
                    // The wake lock is therefore held about 3100 ms after onReceive (100 ms plus
                    // 3000 ms), unless a new request restarts the timeline.
                    sendEmptyMessageDelayed(LaunchSetting.WAKE_RELEASE, 3000);
                    break;
                }
                case LaunchSetting.WAKE_RELEASE: {
                    WakeLock.release();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private final Context mContext;

    public LaunchSettingReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(MessageManager messageManager, String message) {
        iLog.d(TAG, "onReceive - message :" + message);
        // Pending steps from an earlier request are dropped first. For example, a second request
        // at 2000 ms would otherwise meet the first request's WAKE_RELEASE at 3100 ms, which
        // releases whatever lock is current, including the new one.
        mLaunchSettingHandler.removeMessages(LaunchSetting.WAKE_RELEASE);
        mLaunchSettingHandler.removeMessages(LaunchSetting.DISSMISS_KEYGUARD);
        WakeLock.acquire(mContext);
        mLaunchSettingHandler.sendEmptyMessageDelayed(LaunchSetting.DISSMISS_KEYGUARD, 100);
        Intent launchSetting = new Intent(mContext, SATransferActivity.class);
        // A new task is required because the activity is started from a plain Context, not from an
        // Activity.
        launchSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(launchSetting);
    }

    @Override
    public String getMessageId() {
        return "musictransfer-launch-setting-req";
    }
}
