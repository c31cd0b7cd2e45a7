package com.samsung.android.gearoplugin.activity.mirroring.advancedfeatures;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.mirroring.common.SettingFragment;
import com.samsung.android.hostmanager.aidl.SupportedApp;

import java.util.ArrayList;

/**
 * Base of the advanced feature screens (goodnight, theater, water lock, do not disturb, ...): a
 * settings screen that can also ask whether the customization service runs these modes.
 */
public abstract class AdvancedFragment extends SettingFragment {

    protected boolean isRunesToneAvailable() {
        return HostManagerInterface.getInstance().getMenuStatus();
    }

    protected boolean isTurnOnCustomizationService() {
        return HostManagerInterface.getInstance().getRunestoneStatus();
    }

    /** The customization service lists the goodnight mode by its label; true when it is marked there. */
    protected boolean isGoodnightModeTurnOnInCustomizationService(String deviceID) {
        ArrayList<SupportedApp> appList = HostManagerInterface.getInstance().getRunestoneSupportedAppList(deviceID);
        if (appList == null) {
            return false;
        }
        for (SupportedApp app : appList) {
            if (getString(R.string.goodnight_mode_title_text).equals(app.getLabel())) {
                return app.isMark();
            }
        }
        return false;
    }
}
