/*
 * Reacts to the boot broadcasts. After a full boot it sets up operator information and the
 * primary-IMSI state, then replays tasks that were saved to run once the device is unlocked.
 * Locked boot is only logged. Saved tasks are read, run in stored order and then cleared as a
 * whole, so each runs once per boot.
 */
package com.samsung.android.hostmanager.eSimManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.callforward.CallForwardSimChangedReceiver;
import com.samsung.android.hostmanager.eSimManager.log.EsimLog;
import com.samsung.android.hostmanager.jsoncontroller.ESimJSONReceiver;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

public class EsimAndroidActionReceiver extends BroadcastReceiver {

    private static final String TAG = EsimAndroidActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        EsimLog.i(TAG, "onReceive() - action : " + action);

        // A switch on a null String throws a NullPointerException, so a null action must return
        // first.
        if (action == null) {
            return;
        }

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                handleBootCompleted(context);
                break;

            case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                handleLockedBootCompleted();
                break;
        }
    }

    private void handleLockedBootCompleted() {
        EsimLog.i(TAG, "handleLockeBootCompleted()");
    }

    private void handleBootCompleted(Context context) {
        EsimLog.i(TAG, "handleBootCompleted()");

        // Looked up once and passed down, so every reconnect task in this boot is matched against
        // the same device id, which may be null when no device is connected.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

        HMeSIMManager.getInstance().initSetOperatorInfo();

        // The primary-IMSI step runs here only on file-based-encryption devices; on others it runs
        // only if a saved task asks for it.
        if (FileEncryptionUtils.isFBEDevice(context)) {
            EsimUtil.setImsiPrimaryDevice(context);
        }

        handlePendingTasks(context, deviceId);
    }

    private void handlePendingTasks(Context context, String deviceId) {
        EsimLog.i(TAG, "handlePendingTasks()");
        String[] taskList = EsimUtil.getTasksAfterUnlocked(context);
        // When no task list is stored, the method returns before clearTasksAfterUnlocked is
        // reached.
        if (taskList == null) {
            return;
        }

        for (String task : taskList) {
            // Skipped for the same reason as a null action, since a string switch cannot take
            // null.
            if (task == null) {
                continue;
            }
            String value = EsimUtil.getTaskValueAfterUnlocked(context, task);
            EsimLog.d(TAG, "handlePendingTasks() - found task : " + task + ", value : " + value);
            switch (task) {
                case "task_set_imsi_primary":
                    EsimUtil.setImsiPrimaryDevice(context);
                   break;
                case "task_reconnect_process":
                    if (value != null ) {
                        // equalsIgnoreCase returns false for a null deviceId, so with no connected
                        // device the mismatch is logged and no reconnect is made.
                        if (value.equalsIgnoreCase(deviceId)) {
                            ESimJSONReceiver.getInstance().onWearableConnected(deviceId);
                        } else {
                            EsimLog.e(TAG, "handlePendingTasks() - TASK_RECONNECT: value " + value + " is not matched from deviceid : " + deviceId);
                        }
                    }
                    break;
                case "task_sim_changed":
                    if (value != null) {
                        // An explicit intent aimed at CallForwardSimChangedReceiver, so only that
                        // receiver gets the SIM-changed action; the task's value is checked for
                        // null but is not sent.
                        Intent simChangedIntent = new Intent(context, CallForwardSimChangedReceiver.class);
                        simChangedIntent.setAction("com.samsung.android.hostmanager.action.SIM_STATE_CHANGED");
                        context.sendBroadcast(simChangedIntent);
                    }
                    break;
                default:
                   break;
            }
        }
        // Clears the whole list after the loop, including tasks that were skipped because of a
        // value mismatch or a null value.
        EsimUtil.clearTasksAfterUnlocked(context);
    }
}
