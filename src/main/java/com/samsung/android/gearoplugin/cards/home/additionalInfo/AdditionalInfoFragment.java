/*
 * Base for the fragments that each show one active watch mode with a button that turns it off.
 * onCreateView inflates a shared layout, binds every view field, fills the title from
 * getModeToDisplay, and then calls the subclass hook initView, so subclasses can use the bound
 * fields there. Pressing the button runs the subclass turnOffMode. The shown subclasses then call
 * sendModeTurnedOffCallback, which passes getMode's key to the registered FragmentCallback. Helper
 * queries read watch state through HostManagerInterface, and isSoundSupported caches its answer
 * per instance and mirrors it into shared preferences.
 */
package com.samsung.android.gearoplugin.cards.home.additionalInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.SupportedApp;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public abstract class AdditionalInfoFragment extends Fragment {
    /**
     * Owner-side hook that is told which mode key, one of the constants below, was switched off.
     */
    public interface FragmentCallback {
        void modeTurnedOff(String modeType);
    }

    /**
     * Keys returned by getMode and passed to FragmentCallback.modeTurnedOff.
     */
    public static final String DND_MODE = "dnd_mode";
    public static final String THEATER_MODE = "theater_mode";
    public static final String GN_MODE = "gn_mode";
    public static final String UPS_MODE = "ups_mode";

    protected View fragmentView;
    protected FragmentCallback fragmentCallback;
    protected ImageView modeIcon;
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView contentTitleView;
    protected LinearLayout contentView;
    protected LinearLayout description2;
    protected LinearLayout description3;
    protected LinearLayout description4;
    protected LinearLayout description5;
    protected RelativeLayout button;

    /**
     * Guards isSoundSupported so its lookup runs at most once per fragment instance.
     */
    private boolean isSoundSupportedInitDone;
    private boolean isSoundSupported;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(getLogTag(), "onCreateView: ");
        fragmentView = inflater.inflate(R.layout.additional_info_general_fragment, container, false);
        // Order matters: loadView binds the fields that setTitle and initView then use.
        loadView();
        setTitle();
        initView();
        return fragmentView;
    }

    public void setFragmentCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    /**
     * Needs onCreateView to have run, because fragmentView is null before that; it returns 0 until
     * the view has been measured.
     */
    public int getMeasuredHeight() {
        return fragmentView.getMeasuredHeight();
    }

    protected abstract String getModeToDisplay();

    protected abstract String getLogTag();

    protected abstract String getMode();

    protected abstract void initView();

    protected abstract void turnOffMode();

    protected AdvancedFeatures getAdvancedFeatures() {
        return (HostManagerInterface.getInstance().getAdvancedFeatures());
    }

    protected void sendModeTurnedOffCallback() {
        if (fragmentCallback != null) {
            fragmentCallback.modeTurnedOff(getMode());
        } else {
            Log.d(getLogTag(), "sendModeTurnedOffCallback: fragment callback null!");
        }
    }

    protected boolean isSoundSupported() {
        if (isSoundSupportedInitDone) {
            return isSoundSupported;
        }
        // The flag is set before the lookup, so a value taken from the stored fallback is never
        // re-queried later in this instance.
        isSoundSupportedInitDone = true;
        SharedPreferences preference = getContext().getSharedPreferences("featureSet", 0);
        SharedPreferences.Editor editor = preference.edit();
        final BaseHostManagerInterface hostmanager = BaseHostManagerInterface.getObject();
        // When the host manager is available, the live wearable feature "speaker" is read and
        // saved under the same key in the "featureSet" preferences (mode 0 is private). Otherwise
        // the last saved value is used, or false if none was ever saved.
        if (hostmanager != null && hostmanager.IsAvailable()) {
            isSoundSupported = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getContext()), "speaker");
            editor.putBoolean("speaker", isSoundSupported);
            editor.apply();
        } else {
            isSoundSupported = preference.getBoolean("speaker", false);
        }
        return isSoundSupported;
    }

    protected boolean isRunesToneAvailable() {
        return HostManagerInterface.getInstance().getMenuStatus();
    }

    /**
     * Returns the mark flag of the first app whose label equals the localized goodnight mode
     * title; a null list or no matching label gives false.
     */
    protected boolean isGoodnightModeTurnOnInCustomizationService(String deviceID){
        ArrayList<SupportedApp> appList = HostManagerInterface.getInstance().getRunestoneSupportedAppList(deviceID);
        if (null == appList) {
            return false;
        }
        for (SupportedApp app : appList) {
            if (getString(R.string.goodnight_mode_title_text).equals(app.getLabel())) {
                return app.isMark();
            }
        }
        return false;
    }

    protected boolean isTurnOnCustomizationService() {
        return HostManagerInterface.getInstance().getRunestoneStatus();
    }

    private void setTitle() {
        // The mode_turned_on format string gets the subclass's display name as its argument.
        titleView.setText(getResources().getString(R.string.mode_turned_on, getModeToDisplay()));
    }

    private void loadView() {
        modeIcon = (ImageView) fragmentView.findViewById(R.id.mode_icon);
        titleView = (TextView) fragmentView.findViewById(R.id.info_title);
        subTitleView = (TextView) fragmentView.findViewById(R.id.info_sub_title);
        contentTitleView = (TextView) fragmentView.findViewById(R.id.info_content_title);
        contentView = (LinearLayout) fragmentView.findViewById(R.id.info_description);
        description2 = (LinearLayout) fragmentView.findViewById(R.id.description2);
        description3 = (LinearLayout) fragmentView.findViewById(R.id.description3);
        description4 = (LinearLayout) fragmentView.findViewById(R.id.description4);
        description5 = (LinearLayout) fragmentView.findViewById(R.id.description5);
        button = (RelativeLayout) fragmentView.findViewById(R.id.info_button);
        // Each tap delegates to the subclass turnOffMode.
        button.setOnClickListener(v -> turnOffMode());
    }
}
