/*
 * Connects the watch-face settings screen to the host's watch-face data. `setUI` takes the
 * fragment, hooks its switch callbacks so each change is sent to the host through `settingSync`,
 * registers three model listeners and then loads the first data. Watch-face events redraw the idle
 * clock preview, and settings-updated events reload the settings into the fragment. When the
 * fragment is destroyed, the current settings are read back from the host and written as detail
 * log entries.
 */
package com.samsung.android.gearoplugin.watchface.control.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.util.SALogUtil;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.gearoplugin.watchface.common.WatchfaceUtils;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchFaceEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfaceUninstallEventHandler;
import com.samsung.android.gearoplugin.watchface.eventhandler.WatchfacesSettingsUpdatedEventHandler;
import com.samsung.android.gearoplugin.watchface.modelclient.WFModelManager;
import com.samsung.android.gearoplugin.watchface.view.WfWatchfacesSettingsFragment;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.WatchfaceSetting;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Mediates between one `WfWatchfacesSettingsFragment` and the shared model and host singletons.
 * Nothing works until `setUI` has been called.
 */
public class UiControlWatchfacesSettings extends UiControlBase {
    private static final String TAG = "UiControlWatchfacesSettings";
    /**
     * Each handler is created in `registerEventListener` and passed to `registListener` together
     * with its listener callbacks.
     */
    private WatchFaceEventHandler mWatchFaceEventHandler;
    WatchfaceUninstallEventHandler mWatchfaceUninstallEventHandler;
    WatchfacesSettingsUpdatedEventHandler mWatchfacesSettingsUpdatedEventHandler;
    /**
     * Stays null until `setUI` runs. `refreshSettings` and the uninstall callback check it, but
     * `refreshIdleClock` uses it without a check.
     */
    private WfWatchfacesSettingsFragment mFragment;
    private FragmentActivity mFragmentActivity;
    /**
     * Assigned only in `setDataModel`. `refreshSettings` and `insertSAStatusLog` both read it.
     */
    private HostManagerInterface mHostManagerInterface;

    public UiControlWatchfacesSettings(Context context) {
        super(context, TAG);
    }

    @Override
    public void setUI(BaseFragment fragment) {
        WFLog.i(TAG, "UiControlWatchfacesSettings");
        // The cast expects a `WfWatchfacesSettingsFragment`, so any other `BaseFragment` subtype
        // throws `ClassCastException` here.
        mFragment = (WfWatchfacesSettingsFragment) fragment;
        mFragmentActivity = mFragment.getActivity();
        // The order matters: the listeners are wired before the first data load, and
        // `setDataModel` runs last because it assigns `mHostManagerInterface`, which the settings
        // refresh needs.
        setListener();
        registerEventListener();
        setDataModel();
    }

    private void registerEventListener() {
        mWatchFaceEventHandler = new WatchFaceEventHandler();
        // Idle-face, icon and general watch-face updates from the model all end in
        // `refreshIdleClock`, which redraws the preview.
        WFModelManager.getInstance().registListener(mWatchFaceEventHandler,
                new WatchFaceEventHandler.WatchfaceUpdateEventListener() {

                    @Override
                    public void onWatchFaceUpdated() {
                        refreshIdleClock();
                    }

                    // Reorder, detail-setting and order events have nothing to change on this
                    // screen, so these callbacks are left empty.
                    @Override
                    public void onReorderTypeReqFromWearable() {

                    }

                    @Override
                    public void onReorderTypeSyncInitSettingResFromWearable() {

                    }

                    @Override
                    public void onUpdateReorderFromWearable() {

                    }

                    @Override
                    public void onIdleWatchFaceUpdated(String changedFaceName) {
                        refreshIdleClock();
                    }

                    @Override
                    public void onUpdateIconFromWearable(String faceName) {
                        refreshIdleClock();
                    }

                    @Override
                    public void onSetIdleFromWearable() {
                        refreshIdleClock();
                    }

                    @Override
                    public void onSetIdleResFromWearable() {
                        refreshIdleClock();
                    }

                    @Override
                    public void onEnteredDetailSettingFromWearable() {

                    }

                    @Override
                    public void onWatchFaceOrderUpdated() {

                    }
                });
        mWatchfaceUninstallEventHandler = new WatchfaceUninstallEventHandler();
        WFModelManager.getInstance().registListener(mWatchfaceUninstallEventHandler,
                new WatchfaceUninstallEventHandler.WatchfaceUninstallEventListener() {

                    @Override
                    public void onWatchfaceUninstallComplete(String uninstalledFaceName) {
                        // This callback is the only one that checks for a fragment before
                        // refreshing the preview.
                        if (mFragment != null) {
                            refreshIdleClock();
                        }
                    }

                });
        mWatchfacesSettingsUpdatedEventHandler = new WatchfacesSettingsUpdatedEventHandler();
        WFModelManager.getInstance().registListener(mWatchfacesSettingsUpdatedEventHandler,
                new WatchfacesSettingsUpdatedEventHandler.WatchfacesSettingsUpdatedEventListener() {

                    @Override
                    public void onWatchfacesSettingsUpdated() {
                        WFLog.w(TAG, "WatchfacesSettingsUpdatedEventHandler:");
                        // A settings change made on the wearable reaches the screen through this
                        // reload of the full `WatchfaceSetting`.
                        refreshSettings();
                    }

                });
    }

    private void setDataModel() {
        // Must be assigned before `refreshSettings` below, which calls `getWatchfaceSetting` on
        // it.
        mHostManagerInterface = HostManagerInterface.getInstance();
        refreshIdleClock();
        refreshSettings();
    }

    private void refreshSettings() {
        // Skips the update when the fragment is not attached, so no view is touched while it is
        // detached.
        if (mFragment != null && mFragment.isAdded()) {
            WatchfaceSetting settings = mHostManagerInterface.getWatchfaceSetting();
            // This `setDataView` overload takes the settings object; the one in `refreshIdleClock`
            // takes a drawable for the preview.
            mFragment.setDataView(settings);
        }
    }

    private void refreshIdleClock() {
        ClocksSetup clock = WFModelManager.getInstance().getIdleWatchFace();
        // With no idle face, the method returns early and the preview keeps its last image.
        if (clock == null) {
            return;
        }

        final Context context = getContext();
        Resources resources = context.getResources();
        BitmapDrawable iconDrawable;
        String dirPath;
        // Both branches decode the same image file. A preloaded face is shown as decoded, while
        // other faces go through `getCircularCroppedBitmap` first.
        if (clock.getPreloadedState()) {
            dirPath = clock.getClockImageName();
            Bitmap clockBit = WatchfaceUtils.getBitmapFromFile_create(context, dirPath);
            iconDrawable = new BitmapDrawable(resources, clockBit);
        } else {
            // Non-preloaded faces are shown cropped to a circle
            dirPath = clock.getClockImageName();
            Bitmap clockBit = WatchfaceUtils.getBitmapFromFile_create(context, dirPath);
            iconDrawable = new BitmapDrawable(resources, WatchfaceUtils.getCircularCroppedBitmap(clockBit));
        }
        // Pushes the finished drawable into the fragment's preview.
        mFragment.setDataView(iconDrawable);
    }

    private void setListener() {
        WFLog.i(TAG, "setListener");
        if (mFragment != null) {
            mFragment.setListener(new WfWatchfacesSettingsFragment.WfSettingsFragmentListener() {
                @Override
                public void onCheckedChangeAODSwitch(boolean isChecked) {
                    // Each switch sends its own key under "watchface" with the value as a string;
                    // for example, turning the always-on switch off sends "false". The number 111
                    // is passed through unchanged by every callback.
                    HostManagerInterface.getInstance().settingSync(111,
                            "watchAlwaysOn", "watchface",
                            String.valueOf(isChecked));
                }

                @Override
                public void onCheckedChangeNotiIndicator(boolean isChecked) {
                    WFLog.w(TAG, "notificationIndicatorSwitch::onCheckedChanged isChecked: " + isChecked);
                    HostManagerInterface.getInstance().settingSync(111,
                            "notiIndicator", "watchface",
                            String.valueOf(isChecked));
                }

                @Override
                public void onCheckedChangeShowStatus(boolean isChecked) {
                    WFLog.w(TAG, "showStatusSwitch::onCheckedChanged isChecked: " + isChecked);
                    HostManagerInterface.getInstance().settingSync(111,
                            "showStatus", "watchface",
                            String.valueOf(isChecked));
                }

                @Override
                public void onCheckedChangeOnGoingSwitch(boolean isChecked) {
                    WFLog.w(TAG, "onGoingIconsSwitch::onCheckedChanged isChecked: " + isChecked);
                    HostManagerInterface.getInstance().settingSync(111,
                            "ongoingIcon", "watchface",
                            String.valueOf(isChecked));
                }

                @Override
                public void onChangeOngoingPos(int positon) {
                    WFLog.w(TAG, "onGoingIconsSwitch::onChangeOngoingPos positon: " + positon);
                    // The position index is sent as text, so position 2 is sent as "2".
                    // `insertSAStatusLog` maps indices 0, 1 and 2 back to their labels.
                    HostManagerInterface.getInstance().settingSync(111,
                            "ongoingPosition", "watchface",
                            String.valueOf(positon));
                }

                @Override
                public void onDestroy() {
                    // Logging happens once, when the screen is destroyed, rather than on every
                    // toggle.
                    insertSAStatusLog();
                }
            });
        }
    }

    private void insertSAStatusLog() {
        // Reads the stored settings back from the host, so the log reflects what was synced, not
        // the current switch states. If the host returns null, nothing is logged.
        WatchfaceSetting settings = mHostManagerInterface.getWatchfaceSetting();
        if (settings != null) {
            final Context context = getContext();

            // Each boolean setting is logged as 1 or 0 under its own key.
            SALogUtil.registerPrefDetailSALog(context, "1703",
                    (settings.isOngoingIcon()) ? 1L : 0L);
            // A position outside 0 to 2 matches no case, so no "1704" entry is written.
            switch (settings.getOngoingIconPosition()) {
                case 0:
                    SALogUtil.registerPrefDetailSALog(context, "1704",
                            "Bottom center");
                    break;
                case 1:
                    SALogUtil.registerPrefDetailSALog(context, "1704",
                            "Bottom right");
                    break;
                case 2:
                    SALogUtil.registerPrefDetailSALog(context, "1704",
                            "Bottom left");
                    break;
            }
            SALogUtil.registerPrefDetailSALog(context, "1702",
                    (settings.isShowStatus()) ? 1L : 0L);
            SALogUtil.registerPrefDetailSALog(context, "1701",
                    (settings.isNotiIndicator()) ? 1L : 0L);
            SALogUtil.registerPrefDetailSALog(context, "1700",
                    (settings.isWatchAlwaysOn()) ? 1L : 0L);
        }
    }
}
