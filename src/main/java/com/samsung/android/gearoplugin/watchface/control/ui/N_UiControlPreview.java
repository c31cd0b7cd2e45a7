/*
 * Preview controller that adds a resource-transfer listener to the base listeners and captures the
 * screen for the idle watch face's package. It picks activity id 31 or 30 by mode and skips the
 * bezel background for the customise preview when new watch face support is on. Several methods
 * cast the preview fragment to N_WfPreviewFragment, so the fragment must be of that type.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.view.View;

import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceResourceTransferEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.N_WfPreviewFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;

public class N_UiControlPreview extends UiControlPreview {
    private static final String TAG = N_UiControlPreview.class.getSimpleName();
    private WatchFaceResourceTransferEventHandler mWatchFaceResourceTransferEventHandler;

    public N_UiControlPreview(Context context) {
        super(context);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Registers the handler at most once; unRegisterListener nulls it so that the next
        // registerListener adds it again.
        if (mWatchFaceResourceTransferEventHandler == null) {
            mWatchFaceResourceTransferEventHandler = new WatchFaceResourceTransferEventHandler();
            WFModelManager.getInstance().registListener(mWatchFaceResourceTransferEventHandler,
                    new WatchFaceResourceTransferEventHandler.WatchFaceResourceTransferEventListener() {
                        @Override
                        public void onResourceTransferCompleted() {
                            // After a transfer completes, the loading UI follows the model's
                            // isLoadingUiForResourceSync flag.
                            WFLog.i(TAG, "onResourceTransferCompleted");
                            ((N_WfPreviewFragment)getPreviewFragment()).setLoadingUI(WFModelManager.getInstance().isLoadingUiForResourceSync());
                        }
                    });
        }
    }

    @Override
    public void unRegisterListener() {
        super.unRegisterListener();
        if (mWatchFaceResourceTransferEventHandler != null) {
            WFModelManager.getInstance().unregistListener(mWatchFaceResourceTransferEventHandler);
            mWatchFaceResourceTransferEventHandler = null;
        }
    }

    @Override
    public void doScreenCapture(Runnable callback, String mode) {
        WFLog.i(TAG, "doScreenCapture");
        // With no idle watch face nothing is captured, and this method never runs the callback.
        ClocksSetup idle = WFModelManager.getInstance().getIdleWatchFace();
        if (idle != null) {
            getPreviewFragment().doScreenCapture(callback, idle.getPackageName());
        } else {
            WFLog.e(TAG, "doScreenCapture idle is null !!!");
        }
    }

    @Override
    protected int getActivityIDFragment(String mode) {
        // The match ignores case, so "3RD-EDIT" gives 31; any other mode, including null, gives
        // 30.
        if("3rd-edit".equalsIgnoreCase(mode)){
            return 31;
        } else {
            return 30;
        }
    }

    @Override
    protected int getWatchfacePreviewLayoutHegightSizeDimenId() {
        return R.dimen.clock_preview_n_layout_height;
    }

    @Override
    protected void setBackgroundBasedWatchConnected() {
        // The layout is fetched before the check but is used only in the customise branch.
        View previewLayout = getPreviewFragment().getPreviewLayout();
        // UI type 3 is the customise preview
        if(WatchfaceUtils.isNewWatchfaceSupport && (getPreviewFragment().getPreviewUiType() == 3)) {
            WFLog.d(TAG, "Bezel not needed for customise preview in nobless");
            ((N_WfPreviewFragment) getPreviewFragment()).getFocusedBGView(previewLayout);
        } else {
            super.setBackgroundBasedWatchConnected();
        }
    }

    @Override
    protected void requestScreenshotPrepareToGear() {
        // Sends the prepare request for this device id with the state "enabled".
        WFModelManager.getInstance().requestScreenshotPrepareToGear(getDeviceID(), "enabled");
    }

    /**
     * The cast requires an N_WfPreviewFragment, which highlights the area for the given setting
     * state and type.
     */
    public void showCurrentFocusedSettingType(String settingState, String settingType) {
        WFLog.i(TAG, "showCurrentFocusedSettingType");
        ((N_WfPreviewFragment)getPreviewFragment()).showFocusedAreaInPreview(settingState, settingType);
    }
}
