/*
 * Holds push constants and delays in milliseconds, shared by update code through this interface.
 */
package com.samsung.android.fotaagent.update;

import com.samsung.android.fotaprovider.util.type.DeviceType;

public interface UpdateInterface {

    /* fota push type cst */
    String PUSH_TYPE_DM = "DM";

    /* fota push key msg cst */
    String EXTRA_PUSH_MSG = "msg";

    String UPDATE_STATE = "update_state";

    public final static long HOLDING_DO_POLLING = 1000 * 1;
    public final static long HOLDING_AFTER_BT_CONNECTED = 1000 * 3;

    /**
     * Computed once, when the interface is first initialized, from what DeviceType.get() reports
     * then.
     */
    final long UPDATE_RESULT_WAITING_TIME = DeviceType.get().getWaitingTimeInMillisForUpdateResult();
}
