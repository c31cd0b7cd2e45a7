/*
 * Relays requests to attach or detach a watch-face UI to one registered listener, through a single
 * shared instance. A caller first claims the listener slot with `setControlRemoteEventListener`;
 * after that, `remoteSetUi` and `remoteUnSetUi` forward an integer screen id, and a fragment for
 * attach, to that listener. The constants at the end are the ids passed as `controlRemoteId`.
 */
package com.samsung.android.gearoplugin.watchface.controlremote;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.watchface.common.WFLog;

public class ControlRemote {
    private static final String TAG = "ControlRemote";

    private static ControlRemote mInstance = null;
    /**
     * A value of 0 means no handle has claimed the listener slot yet.
     */
    private int mControlHanlde = 0;
    private ControlRemoteEventListener mControlRemoteEventListener = null;

    public interface ControlRemoteEventListener {
        void onRequestSetUi(int controlRemoteId, Fragment fragment);
        void onRequestUnSetUi(int controlRemoteId);
    }

    public static ControlRemote getInstance() {
        // The whole body runs under the class lock, so concurrent first calls still create only
        // one instance.
        synchronized (ControlRemote.class) {
            WFLog.i(TAG, "getInstance");
            if (mInstance == null) {
                synchronized (ControlRemote.class) {
                    if (mInstance == null) {
                        mInstance = new ControlRemote();
                    }
                }
            }
            return mInstance;
        }
    }

    // The first non-zero handle claims ownership; later calls with another handle are ignored
    public void setControlRemoteEventListener(final int controlHandle,
            final ControlRemoteEventListener listener) {
        WFLog.i(TAG, "setControlRemoteEventListener : " + controlHandle + " mControlHanlde : " + mControlHanlde);
        // If the first call passes handle 0, that listener is set but the slot stays unclaimed,
        // and the next non-zero handle can take it over.
        if (mControlHanlde == 0) {
            mControlHanlde = controlHandle;
        }
        if (mControlHanlde == controlHandle) {
            mControlRemoteEventListener = listener;
        } else {
            WFLog.i(TAG, "setControlRemoteEventListener controlHandle is wrong!");
        }
    }

    public void remoteSetUi(int controlRemoteId, Fragment fragment) {
        WFLog.i(TAG, "remoteSetUi controlRemoteId : " + controlRemoteId + " fragment : " + fragment);
        // When no listener is set, the attach request is dropped and an error is logged.
        // `remoteUnSetUi` drops detach requests silently in the same case.
        if (mControlRemoteEventListener != null) {
            mControlRemoteEventListener.onRequestSetUi(controlRemoteId, fragment);
        } else {
            WFLog.e(TAG, "remoteSetUi mControlRemoteEventListener == null ");
        }
    }

    public void remoteUnSetUi(int controlRemoteId) {
        WFLog.i(TAG, "remoteUnSetUi controlRemoteId : " + controlRemoteId);
        if (mControlRemoteEventListener != null) {
            mControlRemoteEventListener.onRequestUnSetUi(controlRemoteId);
        }
    }

    /**
     * Screen ids passed as `controlRemoteId` to `remoteSetUi` and `remoteUnSetUi`.
     */
    public static final int UI_CONTROL_REMOTE_ID_WF_SETTINGS = 1;
    public static final int UI_CONTROL_REMOTE_ID_WF_SHUFFLE = 2;
    public static final int UI_CONTROL_REMOTE_ID_WF_UNINSTALL = 3;
    public static final int UI_CONTROL_REMOTE_ID_WF_LIST_SETTING = 4;
    public static final int UI_CONTROL_REMOTE_ID_WF_PREVIEW = 4;
    public static final int UI_CONTROL_REMOTE_ID_WF_SHARE = 5;
    public static final int UI_CONTROL_REMOTE_ID_WF_MANAGE = 6;
}
