/*
 * Turns numbered messages into one of two results: a refresh of the mirroring menu on the attached
 * view, or the outcome of an eSIM operator-info request. Each constructor sets the fields for one
 * use. The view constructor serves the mirroring case, which reads only mView. The context and
 * device-id constructor serves the operator-info cases, which read only mContext and mDeviceId.
 * Both operator-info outcomes close the waiting dialog and clear the registered operator-info
 * handler before showing their result.
 */
package com.samsung.android.gearoplugin.fragment.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.cards.home.setting.Settings;
import com.samsung.android.gearoplugin.esim.android.ActivityLauncher;
import com.samsung.android.gearoplugin.esim.android.Common.eSIMUtil;
import com.samsung.android.gearoplugin.esim.android.eSimLog.EsimLog;
import com.samsung.android.gearoplugin.util.Log;

public class SettingsListHandler extends Handler {
    private static final String TAG = SettingsListHandler.class.getSimpleName();
    private Context mContext;
    private SettingsListInterface.View mView;
    private String mDeviceId;

    /**
     * The presenter uses this constructor; mContext and mDeviceId stay null here.
     */
    public SettingsListHandler(SettingsListInterface.View view) {
        mView = view;
    }

    /**
     * The mobile-plans launch path uses this constructor; mView stays null here.
     */
    public SettingsListHandler(Context context, String deviceId) {
        mContext = context;
        mDeviceId = deviceId;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i(TAG, "msg : " + msg);
        // Code 9909 is only logged, and any unlisted code does nothing in the switch.
        switch (msg.what) {
            case 7797:
                Log.i(TAG, "handleMessage: calling handleOperatorInfoDetailsAvailable");
                handleOperatorInfoDetailsAvailable(msg);
                break;
            case 7798:
                Log.i(TAG, "handleMessage: calling OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED");
                handleOperatorInfoNotAvailable();
                break;
            case 9909:
                Log.i(TAG, "handleMessage: calling JSON_MESSAGE_RESOURCE_FT_COMPLETED");
                break;
            case 9901:
                // The bundle key "state" carries the category name. For example "display" maps to
                // DISPLAY, "advancedfeatures" to ADVANCED, and any other text keeps the
                // SOUND_AND_VIBRATION default.
                String category = msg.getData().getString("state");
                Log.i(TAG, "handleMessage: calling JSON_MESSAGE_SEND_FULLSETTING_UI_UPDATE_REQUEST_FROM_WEARABLE category : " + category);
                // unknown categories fall back to sound and vibration
                Settings setting = Settings.SOUND_AND_VIBRATION;
                if(category.equals("display"))
                    setting = Settings.DISPLAY;
                else if(category.equals("sound"))
                    setting = Settings.SOUND_AND_VIBRATION;
                else if(category.equals("accessibility"))
                    setting = Settings.ACCESSIBILITY;
                else if(category.equals("advancedfeatures"))
                    setting = Settings.ADVANCED;
                if(setting!=null) {
                    mView.onMirroringMenuVisibilityUpdate(setting);
                }
                break;
            default:
                break;
        }
        // The base Handler.handleMessage runs after every case, including the unlisted ones.
        super.handleMessage(msg);
    }

    /**
     * The profile screen opens only for a case-insensitive "SUCCESS" when mDeviceId has at least
     * one eSIM profile. An empty result, any other text, or a count of zero shows the
     * no-connectivity dialog instead.
     */
    public void handleOperatorInfoDetailsAvailable(Message msg) {
        String resultOperatorInfo = msg.getData().getString("result");
        eSIMUtil.hideWaitingDialog();
        // Unregisters the operator-info handler before branching, so both outcomes leave it
        // cleared.
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_DETAILS_AVAILABLE resultOperatorInfo: " + resultOperatorInfo);
        if (!TextUtils.isEmpty(resultOperatorInfo)
                && "SUCCESS".equalsIgnoreCase(resultOperatorInfo)
                && eSIMUtil.getESIMProfileCount(mDeviceId) > 0) {
            ActivityLauncher.checkLaunchProfileExistsActivity(mContext, mDeviceId);
        } else {
            eSIMUtil.showNoConnectivityDialog(mContext);
        }
    }

    /**
     * Does the same cleanup as the success path, then always shows the no-connectivity dialog.
     */
    public void handleOperatorInfoNotAvailable() {
        eSIMUtil.hideWaitingDialog();
        HostManagerInterface.getInstance().setWaitForOperatorInfoHandler(null);
        EsimLog.d(TAG, "OPERATOR_INFO_UNAVAILABLE_BT_DISCONNECTED");
        eSIMUtil.showNoConnectivityDialog(mContext);
    }
}
