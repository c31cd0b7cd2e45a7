/*
 * Base page for the info screens of the modes, in which one layout is inflated and each subclass
 * fills and trims it for its own mode. onCreateView inflates the shared layout, binds its views
 * into the protected fields, sets the title from getModeToDisplay and then hands over to the
 * subclass's initView. The layout's button calls the subclass's turnOffMode, and each subclass in
 * this package ends that with sendModeTurnedOffCallback, which reports the mode key from getMode
 * to the FragmentCallback the host has set. isSoundSupported caches one feature check for each
 * instance and keeps the last known result in shared preferences.
 */
package com.samsung.android.gearoplugin.cards.additionalInfo;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.gearoplugin.HostManagerInterface;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.wearablesettings.Utilities;
import com.samsung.android.gearoplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public abstract class AdditionalInfoFragment extends Fragment {

    /**
     * Mode keys that getMode returns and that reach FragmentCallback.modeTurnedOff, so the host
     * can tell which page turned its mode off.
     */
    public static final String UPS_MODE = "ups_mode";
    public static final String DND_MODE = "dnd_mode";
    public static final String GN_MODE = "gn_mode";
    public static final String THEATER_MODE = "theater_mode";

    private boolean isSoundSupported = false;
    /**
     * Set on the first isSoundSupported call, after which the cached isSoundSupported value is
     * returned without another lookup.
     */
    private boolean isSoundSupportedInitDone = false;

    protected LinearLayout contentView;
    protected TextView contentTitleView;
    protected TextView subTitleView;
    protected TextView titleView;
    protected ImageView modeIcon;

    /**
     * Row containers, hidden whole with setVisibility, while the descriptionText fields below are
     * the text inside them; no container field exists for row 2.
     */
    protected LinearLayout description3;
    protected LinearLayout description4;
    protected LinearLayout description5;
    protected LinearLayout description6;

    protected TextView descriptionText2;
    protected TextView descriptionText3;
    protected TextView descriptionText4;
    protected TextView descriptionText5;
    protected TextView descriptionText6;

    protected RelativeLayout button;
    protected View fragmentView;
    /**
     * Optional; it stays null until setFragmentCallback is called, and sendModeTurnedOffCallback
     * then only logs.
     */
    protected FragmentCallback fragmentCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(getLogTag(), "onCreateView: ");
        fragmentView = inflater.inflate(R.layout.additional_info_general_fragment, container, false);
        // loadView has to run first, because setTitle and every subclass initView use the view
        // fields that it binds from fragmentView.
        loadView();
        setTitle();
        initView();
        return fragmentView;
    }

    public void setFragmentCallback(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Reads the size from the last layout pass, so it is meaningful only after onCreateView has
     * run and the view has been measured.
     */
    public int getMeasuredHeight() {
        return fragmentView.getMeasuredHeight();
    }

    protected AdvancedFeatures getAdvancedFeatures() {
        return HostManagerInterface.getInstance().getAdvancedFeatures();
    }

    protected void sendModeTurnedOffCallback() {
        if (fragmentCallback != null) {
            fragmentCallback.modeTurnedOff(getMode());
        } else {
            Log.d(getLogTag(), "sendModeTurnedOffCallback: fragment callback null!");
        }
    }

    /**
     * The first call asks the host manager whether the current wearable has the "speaker" feature
     * and saves the answer under "speaker" in the "featureSet" preferences. If the host manager is
     * missing or not available, it reads that saved value, or false when none was ever saved. Both
     * paths need the fragment to be attached, because getContext() is used.
     */
    protected boolean isSoundSupported() {
        boolean isSoundSupported;
        if (isSoundSupportedInitDone) {
            isSoundSupported = this.isSoundSupported;
        } else {
            isSoundSupportedInitDone = true;
            SharedPreferences pref = getContext().getSharedPreferences("featureSet", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            BaseHostManagerInterface baseHostManagerInterface = BaseHostManagerInterface.getObject();
            if (baseHostManagerInterface != null && baseHostManagerInterface.IsAvailable()) {
                this.isSoundSupported = Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(getContext()), "speaker");
                ed.putBoolean("speaker", this.isSoundSupported);
                ed.apply();
            } else {
                this.isSoundSupported = pref.getBoolean("speaker", false);
            }
            isSoundSupported = this.isSoundSupported;
        }
        return isSoundSupported;
    }

    private void setTitle() {
        // The mode's display name fills the placeholder of the mode_turned_on string.
        titleView.setText(getResources().getString(R.string.mode_turned_on, getModeToDisplay()));
    }

    private void loadView() {
        modeIcon = fragmentView.findViewById(R.id.mode_icon);
        titleView = fragmentView.findViewById(R.id.info_title);
        subTitleView = fragmentView.findViewById(R.id.info_sub_title);
        contentTitleView = fragmentView.findViewById(R.id.info_content_title);
        contentView = fragmentView.findViewById(R.id.info_description);

        description3 = fragmentView.findViewById(R.id.description3);
        description4 = fragmentView.findViewById(R.id.description4);
        description5 = fragmentView.findViewById(R.id.description5);
        description6 = fragmentView.findViewById(R.id.description6);

        descriptionText2 = fragmentView.findViewById(R.id.descriptionText2);
        descriptionText3 = fragmentView.findViewById(R.id.descriptionText3);
        descriptionText4 = fragmentView.findViewById(R.id.descriptionText4);
        descriptionText5 = fragmentView.findViewById(R.id.descriptionText5);
        descriptionText6 = fragmentView.findViewById(R.id.descriptionText6);

        button = fragmentView.findViewById(R.id.info_button);

        // Each subclass's turnOffMode also sends the callback itself, so the click needs no other
        // step.
        button.setOnClickListener(view -> turnOffMode());
    }

    protected abstract void initView();

    protected abstract String getModeToDisplay();

    protected abstract String getMode();

    protected abstract String getLogTag();

    protected abstract void turnOffMode();

    /**
     * Implemented by the host so it can react when a page has turned its mode off, for example by
     * removing the page from the adapter.
     */
    public interface FragmentCallback {
        void modeTurnedOff(String mode);
    }

}
